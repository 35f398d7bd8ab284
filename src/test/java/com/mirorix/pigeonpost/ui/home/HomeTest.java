/*
 * Opens MainActivity and checks the home map from start to finish: locating, the address label and
 * camera, the park tabs, the nearby courier points with their time estimate, and the version
 * dialog with its download. The tests steer locating through the amap.location system property,
 * and clearLocation wipes it after every test, so no test sees another's location. The dialog
 * helpers find the version dialog among the dialogs Robolectric has shown. They also wait for the
 * download dialog to close, whether the download succeeds or the backend is stopped. Other tests
 * drive AMapLocationUtils directly, check the pick-up swap, and check the park tabs after the home
 * fragment's view is rebuilt.
 */
package com.mirorix.pigeonpost.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.utils.DatabaseUtils;
import com.mirorix.pigeonpost.framework.utils.amap.AMapLocationUtils;
import com.mirorix.pigeonpost.framework.widget.VersionInfoDialog;
import com.mirorix.pigeonpost.ui.home.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home map of the main screen.
 */
public class HomeTest extends AppTestCase {

    /**
     * Runs after each test so that a location set by one test, such as "none", does not leak into
     * the next.
     */
    @After
    public void clearLocation() {
        System.clearProperty("amap.location");
    }

    @Test
    public void homeMap() {
        // no fix at first (a location with an error code); the locate button tries again
        System.setProperty("amap.location", "none");
        final MainActivity main = open(MainActivity.class);
        // waitForToast blocks until the failure text appears, so the property change below only
        // affects the retry made from the locate button.
        waitForToast("定位失败");
        System.setProperty("amap.location", "31.2197,121.4750");
        click(main, R.id.iv_loction);
        // Polls until the sender label reads 新天地 for the point 31.2197,121.4750; the label fills
        // asynchronously, so a direct assertion could run too early.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "新天地".equals(text(main, R.id.tv_fromAddress));
            }
        });
        // No sender details have been entered yet, so the info line still holds the prompt.
        assertEquals("请完善发件信息", text(main, R.id.tv_fromInfo));
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // The camera centres on the set point within 1e-6 degrees and zooms to exactly 17.
        assertEquals(31.2197, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(121.4750, map.getCameraPosition().target.longitude, 1e-6);
        assertEquals(17, map.getCameraPosition().zoom, 0);

        // the parks as tabs
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        // The indicator's first child holds one view per park, three of them; index 1 is the
        // vehicle type 小面包车.
        assertEquals(3, tabs.getChildCount());
        assertEquals("小面包车", ((TextView) tabs.getChildAt(1)).getText().toString());

        // couriers within reach, and the time the nearest (1.01 km) needs at 250 m a minute
        final AMap m = map;
        // Waits for one multi-point overlay holding three courier points and for tv_content to
        // exist, since the assertion below reads it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return m.getMultiPointOverlays().size() == 1 && m.getMultiPointOverlays().get(0).getItems().size() == 3
                        && main.findViewById(R.id.tv_content) != null;
            }
        });
        // 1010 m at 250 m a minute is 4.04 minutes, and the expected label is 5分钟, so a part
        // minute counts as a whole one.
        assertEquals("5分钟", text(main, R.id.tv_content));
        // Selecting the second park tab estimates again for that vehicle type; idle lets the
        // change run before the label is read.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals("3分钟", text(main, R.id.tv_content));

        // the seed's version 1.1.0 is newer than the installed 1.0
        VersionInfoDialog version = versionDialog();
        // versionDialog returns null when no version dialog was shown; the null check makes that
        // an assertion failure rather than a NullPointerException.
        assertTrue(version != null && version.isShowing());
        assertEquals("1.1.0", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());

        // updating downloads the package from the server, showing its progress
        Dialog download = takeUpdate(version);
        // The label is read after the dialog has closed, when the progress holds its last value.
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
    }

    /** Takes the update and waits until its download dialog closes; returns that dialog. */
    private Dialog takeUpdate(VersionInfoDialog version) {
        // Confirming shows the download dialog, which is taken as the latest dialog straight after
        // the click.
        version.findViewById(R.id.tv_confirm).performClick();
        final Dialog download = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns once the dialog is dismissed; updateThatCannotDownloadCloses relies on
                // this happening on failure too.
                return !download.isShowing();
            }
        });
        return download;
    }

    /**
     * Scans every dialog shown in this test and keeps the last VersionInfoDialog; returns null
     * when none was shown.
     */
    private VersionInfoDialog versionDialog() {
        VersionInfoDialog version = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof VersionInfoDialog) {
                version = (VersionInfoDialog) dialog;
            }
        }
        return version;
    }

    @Test
    public void updateThatCannotDownloadCloses() {
        open(MainActivity.class);
        // settle lets the start-up requests finish, so the version dialog is already showing when
        // it is looked up.
        settle();
        VersionInfoDialog version = versionDialog();
        // the network is gone when the user takes the update
        Backend.stop();
        // takeUpdate still returns because the download dialog closes after the failure; the toast
        // is the only other sign of it.
        takeUpdate(version);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continuousLocationAfterASingleFixKeepsReporting() {
        // no screen locates continuously yet: the locator itself, one fix and then one a second
        AMapLocationUtils location = new AMapLocationUtils(app);
        // A one-element array lets the anonymous listener count results, since it may only capture
        // effectively final locals.
        final int[] fixes = {0};
        location.setRefreshLocationListener(new AMapLocationUtils.OnLocationListener() {
            @Override
            public void onLocationFailure() {
            }

            @Override
            public void onLocationSucc(double longitude, double latitude) {
                fixes[0]++;
            }
        });
        location.startSingleLocation();
        // Advances the main looper three seconds; the single request must report exactly once in
        // that time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, fixes[0]);
        location.startContinuousLocation();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        location.stopLocation();
        // One earlier result plus about one a second over three seconds gives 1 + 3 = 4, hence the
        // lower bound of 4.
        assertTrue("fixes: " + fixes[0], fixes[0] >= 4);
    }

    @Test
    public void pickUpModeTakesThePinForTheReceiver() {
        signIn("13955550001", "123456");
        final MainActivity main = open(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the pin's address to be filled before copying it as the value the swap
                // should move.
                return !text(main, R.id.tv_fromAddress).isEmpty();
            }
        });
        String pin = text(main, R.id.tv_fromAddress);
        // 帮我取 swaps the two sides once; tapping it again changes nothing
        click(main, R.id.tv_take);
        // The second tap checks that the swap does not toggle back.
        click(main, R.id.tv_take);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_toInfo).getVisibility());
        assertEquals(pin, text(main, R.id.tv_toAddress));
        assertEquals("请完善收货信息", text(main, R.id.tv_toInfo));
        click(main, R.id.ll_to);
        // Tapping the receiver row starts the form with order type "2", the pin as the receiver
        // address, and no sender address.
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals("2", form.getStringExtra("key_order_type"));
        assertEquals(pin, form.getStringExtra("key_address_t"));
        assertNull(form.getStringExtra("key_address_f"));
    }

    /** The home card's view made again (as when it comes back from the back stack), the fragment kept. */
    private void recreateView(MainActivity main) {
        // Detaches and reattaches each HomeFragment with commitNow, so its view is destroyed and
        // created again at once while the instance stays.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
                main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
            }
        }
    }

    private Callable<Boolean> parkTabs(final MainActivity main) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup indicator = (ViewGroup) main.findViewById(R.id.indicator);
                // The tabs live in the indicator's first child; the child-count check guards
                // against an indicator that has no children yet.
                return indicator.getChildCount() > 0 && ((ViewGroup) indicator.getChildAt(0)).getChildCount() == 3;
            }
        };
    }

    @Test
    public void parkTabsComeBackWithTheView() {
        MainActivity main = open(MainActivity.class);
        waitFor(parkTabs(main));
        recreateView(main);
        waitFor(parkTabs(main));
        // The park data survives the view rebuild; park id "2" is 小面包车, the tab at index 1.
        assertEquals("小面包车", DatabaseUtils.getInstance().getPark("2").getParkName());
    }
}
