package com.mirorix.pigeonpost;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.AppManager;
import com.mirorix.pigeonpost.framework.utils.DatabaseUtils;
import com.mirorix.pigeonpost.framework.utils.PermissionsUtils;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.ui.login.bean.LoginResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import okhttp3.Dispatcher;
import rx.Observable;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in: each test starts from a fresh
 * application and a server reset to its seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void startApp() throws Exception {
        // The app's singletons outlive a Robolectric application; each test starts without them.
        clear(SharedPrefHelper.class, "sharedPrefHelper");
        clear(AppManager.class, "instance");
        clear(DatabaseUtils.class, "instance");
        clear(PermissionsUtils.class, "permissionsUtils");
        clear(RetrofitUtils.class, "instance");
        clear(EventBus.class, "defaultInstance");
        PayTask.setNextResult(null);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        RetrofitUtils.API_BASE_URL = Backend.start();
        // What would crash the app on a phone, an exception no code catches, fails the test.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                throw new AssertionError("uncaught exception", e);
            }
        });
    }

    /** Replies still in flight reach this test's screens, not the next test's start. */
    @After
    public void answerRequestsInFlight() {
        settle();
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        if (field.get(null) instanceof DatabaseUtils) {
            ((DatabaseUtils) field.get(null)).close();
        }
        field.set(null, null);
    }

    /** Where the app sends its next requests: the server, or an address where nothing answers. */
    protected void serverAt(String base) throws Exception {
        clear(RetrofitUtils.class, "instance");
        RetrofitUtils.API_BASE_URL = base;
    }

    /** Opens a screen with the given intent (or a plain one), as the system would. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        Intent start = intent == null ? new Intent(app, cls) : intent.setClass(app, cls);
        T activity = Robolectric.buildActivity(cls, start).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    /** The screen the app started last: checks its class and opens it with the app's intent. */
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Hands the result that child set back to the screen that started it for a result. */
    protected void returnResult(Activity requester, Activity child) {
        assertEquals(true, child.isFinishing());
        shadowOf(requester).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the requests in flight answer and their replies reach the screens. */
    protected void settle() {
        final Dispatcher dispatcher = RetrofitUtils.getOkHttpClient().dispatcher();
        final int[] quiet = {0};
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                quiet[0] = dispatcher.runningCallsCount() == 0 ? quiet[0] + 1 : 0;
                return quiet[0] >= 5;
            }
        });
    }

    /** The app has started a screen. */
    protected Callable<Boolean> started() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        };
    }

    protected Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    protected Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        };
    }

    protected void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The reply to one of RetrofitUtils' requests, once it reaches the main thread. */
    @SuppressWarnings("unchecked")
    protected <T> T await(Observable observable) {
        final Object[] reply = new Object[1];
        ((Observable<T>) observable).subscribe(new Subscriber<T>() {
            @Override
            public void onNext(T t) {
                reply[0] = t;
            }

            @Override
            public void onError(Throwable e) {
                reply[0] = e;
            }

            @Override
            public void onCompleted() {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        if (reply[0] instanceof Throwable) {
            throw new AssertionError((Throwable) reply[0]);
        }
        return (T) reply[0];
    }

    /**
     * A registered user, logged in and remembered as LoginActivity leaves it. Returns the user id.
     */
    protected String signIn(String mobile, String password) {
        await(RetrofitUtils.getInstance().getcaptcha(mobile));
        await(RetrofitUtils.getInstance().register(mobile, password, Backend.captcha(mobile), ""));
        LoginResponse login = await(RetrofitUtils.getInstance().login(mobile, password));
        SharedPrefHelper prefs = SharedPrefHelper.getInstance();
        prefs.savaLoginAccount(mobile);
        prefs.savaLoginPwd(password);
        prefs.setUserId(login.getData().getUserEntity().getUserId());
        prefs.setToken(login.getData().getToken());
        return login.getData().getUserEntity().getUserId();
    }
}
