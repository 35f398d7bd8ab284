/*
 * Checks two wheel pickers by feeding them touch events and reading what their confirm button
 * hands back. The date test moves the JVM default time zone so that local time is 22:30, drags the
 * date wheel slowly by one row and expects 后天 with the date two days on. The tip test swipes fast
 * so the wheel flings past its end and must stop on the last item. Both listeners write into the
 * shared picked array, and the default zone is put back after each test.
 */
package com.mirorix.pigeonpost.framework.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mirorix.pigeonpost.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    /**
     * Read when JUnit builds the instance for each test, so it holds the zone from before that
     * test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Slot 0 gets the wheel's label or item and slot 1 the formatted date. Only the date test
     * fills slot 1.
     */
    private final String[] picked = new String[2];

    @After
    public void restoreZone() {
        // TimeZone.setDefault changes the whole JVM, so without this later tests would run at the
        // shifted zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void deliveryTimeSendsTheDayAfterTomorrowForHouTian() {
        // Local time 22:30: two hours on is tomorrow, so the wheel offers 明天 and 后天.
        long offset = ((22 * 60 + 30 - System.currentTimeMillis() / 60000) % 1440 + 1440) % 1440;
        // Minutes since the epoch modulo 1440 give the UTC time of day, so offset is the shift
        // that puts local time at 22:30. Offsets over 840 minutes (14 h) are taken as negative. At
        // 03:00 UTC, offset = 1350 - 180 = 1170, which becomes -270, and UTC-4:30 reads 22:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 840 ? offset - 1440 : offset) * 60000, "late"));
        DeliveryTimeDialog dialog = new DeliveryTimeDialog(activity, new DeliveryTimeDialog.OnSelectlListener() {
            @Override
            public void onSelect(String dateStr, String date, String hour, String min) {
                picked[0] = dateStr;
                picked[1] = date;
            }
        });
        dialog.show();
        // A slow drag up by one row, then the wheel settles on 后天.
        View wheel = dialog.findViewById(R.id.lp_date);
        // One row is 40 dp, turned into pixels for this screen's density.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The finger takes a full second over the row, so the release has little speed and does
        // not fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - row, 0));
        // Gives the wheel a second of looper time to snap to the row it settled on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        dialog.findViewById(R.id.tv_confirm).performClick();

        // Calendar.getInstance uses the zone set above, so the expected date comes from the same
        // 22:30 local clock.
        Calendar afterTomorrow = Calendar.getInstance();
        afterTomorrow.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals("后天", picked[0]);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(afterTomorrow.getTime()), picked[1]);
    }

    @Test
    public void flungWheelStopsOnTheLastTip() {
        SelectLoopDialog dialog = new SelectLoopDialog(activity, "加小费", Arrays.asList("0", "5", "10", "100"),
                new SelectLoopDialog.OnSelectlListener() {
                    @Override
                    public void onSelect(String item) {
                        picked[0] = item;
                    }
                });
        dialog.show();
        // A fast swipe up flings the wheel past its end; it stops on the last item.
        View wheel = dialog.findViewById(R.id.lp_content);
        long t = SystemClock.uptimeMillis();
        // The finger moves 180 px in 20 ms, fast enough for the wheel to fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 190, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        // Three seconds of looper time let the fling run out before confirm is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals("100", picked[0]);
    }
}
