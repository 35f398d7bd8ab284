/*
 * Drives the login screens end to end under Robolectric against a test backend: the splash
 * permission notice, the guide pager, registering, signing in with a remembered password,
 * resetting a password, and ending a session through an expired token or a push. Each test walks
 * the screens in the order a user would, taking the next started activity after each click, and
 * uses the base test case's helpers to open screens, type, click and poll until a condition holds.
 * Every code check first proves that a wrong code is refused, then passes the code the backend
 * issued for the phone.
 */
package com.mirorix.pigeonpost.ui.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;

import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.framework.widget.ReLoginDialog;
import com.mirorix.pigeonpost.ui.home.MainActivity;
import com.mirorix.pigeonpost.ui.home.activity.TCPActivity;
import com.mirorix.pigeonpost.ui.login.activity.ForgetPwdActivity;
import com.mirorix.pigeonpost.ui.login.activity.GuideActivity;
import com.mirorix.pigeonpost.ui.login.activity.ReLoginActivity;
import com.mirorix.pigeonpost.ui.login.activity.RegisterActivity;
import com.mirorix.pigeonpost.ui.login.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * The one account every test here uses; the forgot-password test changes its password to
     * 654321 within that test only.
     */
    private static final String PHONE = "13700000001";

    @Test
    public void firstStartShowsGuideThenLogin_laterStartGoesToMain() {
        // Denied permissions stop at the notice, whose cancel closes the app.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        SplashActivity denied = open(SplashActivity.class);
        // The user refuses what the system asks.
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        // Answering the request with a denial, as the system would, is what brings up the notice
        // dialog that holds tv_cancel.
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(denied.isFinishing());
        // Empties the queue of started activities, so the checks that follow see only what the
        // granted run starts.
        shadowOf(app).clearNextStartedActivities();

        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        open(SplashActivity.class);
        // The splash screen does not start its next screen at once, so the test polls until one
        // has been started before taking it.
        waitFor(started());
        GuideActivity guide = next(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Lets the page change settle, so the third page's view exists before its button is looked
        // up.
        idle();
        ((ViewPager) guide.findViewById(R.id.viewpager)).getChildAt(2).findViewById(R.id.bt_experience).performClick();
        next(LoginActivity.class);

        // After one sign-in, the next splash start skips the guide and goes straight to the main
        // screen.
        signIn(PHONE, "123456");
        open(SplashActivity.class);
        waitFor(started());
        next(MainActivity.class);
    }

    @Test
    public void registerFillsLogin() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_right).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        click(register, R.id.tv_tcp);
        // tv_tcp opens the agreement screen, whose title is checked before returning to the form.
        assertEquals("注册协议", text(next(TCPActivity.class), R.id.tv_title));

        type(register, R.id.et_phone, PHONE);
        click(register, R.id.bt_code);
        // The code button shows its countdown only after the code request has gone out, so the
        // rest of the form is filled after that.
        waitFor(counting(register));
        type(register, R.id.et_pwd, "abc123");
        type(register, R.id.et_affirm, "abc123");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        // the server checks the code the user typed
        type(register, R.id.et_code, "x");
        click(register, R.id.bt_register);
        waitForToast("验证码错误");

        // Backend.captcha returns the code the server issued for this phone, so this attempt
        // passes.
        type(register, R.id.et_code, Backend.captcha(PHONE));
        click(register, R.id.bt_register);
        waitFor(finishing(register));
        // Hands the register screen's result back to login, which must fill the phone and password
        // fields from it.
        returnResult(login, register);
        assertEquals(PHONE, text(login, R.id.et_uname));
        assertEquals("abc123", text(login, R.id.et_pwd));
    }

    @Test
    public void loginRemembersAndShowsTheUser() {
        signIn(PHONE, "123456");
        // Clears the stored password, so the later check proves that this login with remember
        // ticked saved it.
        SharedPrefHelper.getInstance().savaLoginPwd("");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_uname, "");
        click(login, R.id.bt_login);
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_uname, PHONE);
        type(login, R.id.et_pwd, "123456");
        // Ticks remember before logging in; the stored password is checked after the screen
        // finishes.
        click(login, R.id.ll_remember);
        click(login, R.id.bt_login);
        waitFor(finishing(login));
        assertEquals("123456", SharedPrefHelper.getInstance().getLoginPwd());
        final MainActivity main = next(MainActivity.class);
        // The phone shows on the main screen only once its user data has loaded, hence a poll and
        // not a direct check.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PHONE.equals(text(main, R.id.tv_phone));
            }
        });
    }

    @Test
    public void forgotPasswordThenLogin() {
        signIn(PHONE, "123456");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_findPsw);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.bt_affirm);
        // Confirming before asking for a code is refused at once, without waiting for the server.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        click(forget, R.id.bt_code);
        waitFor(counting(forget));
        type(forget, R.id.et_pwd, "654321");
        type(forget, R.id.et_affirm, "654321");
        // the server checks the code the user typed
        type(forget, R.id.et_code, "x");
        click(forget, R.id.bt_affirm);
        waitForToast("验证码错误");
        type(forget, R.id.et_code, Backend.captcha(PHONE));
        click(forget, R.id.bt_affirm);
        waitFor(finishing(forget));
        // The login button is then pressed without typing, so the returned result must fill the
        // fields with the new password.
        returnResult(login, forget);
        click(login, R.id.bt_login);
        waitFor(finishing(login));
        next(MainActivity.class);
    }

    @Test
    public void expiredLoginAndKickPushEndOnLogin() {
        signIn(PHONE, "123456");
        // A token the server rejects makes the main screen end the session: it opens the re-login
        // notice and clears the stored token.
        SharedPrefHelper.getInstance().setToken("expired");
        open(MainActivity.class);
        waitFor(started());
        ReLoginActivity notice = next(ReLoginActivity.class);
        assertEquals("", SharedPrefHelper.getInstance().getToken());
        click(notice, R.id.bt_confirm);
        next(LoginActivity.class);

        signIn(PHONE, "123456");
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The push's JSON extra carries a type field; for this value the receiver starts a screen
        // with key_type 1 and clears the token.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"26\"}");
        app.sendBroadcast(push);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("key_type", 0));
        assertEquals("", SharedPrefHelper.getInstance().getToken());
        // Opening login with that started intent shows the re-login dialog.
        open(LoginActivity.class, started);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReLoginDialog);
    }

    /** The code has reached the screen, which counts down to the next one. */
    private Callable<Boolean> counting(final android.app.Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks only the label's prefix, because the number after it changes every tick.
                return text(activity, R.id.bt_code).startsWith("还剩");
            }
        };
    }

}
