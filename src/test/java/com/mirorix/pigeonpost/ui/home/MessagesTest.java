/*
 * Seeds eleven notices for one user through Backend and checks MessageActivity's list. The first
 * page holds ten notices, newest first. A load-more fails while the server URL points nowhere, a
 * retry brings the eleventh notice, and a last pull adds nothing. Opening the last row shows that
 * notice's title and content in MessageDateilActivity. The helpers wait for the adapter count,
 * wait for a row to be bound, and drag a finger up the refresh layout.
 */
package com.mirorix.pigeonpost.ui.home;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.ui.home.activity.msg.MessageActivity;
import com.mirorix.pigeonpost.ui.home.activity.msg.MessageDateilActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;

public class MessagesTest extends AppTestCase {

    private static final String MOBILE = "13912340021";

    /**
     * Polls until the adapter holds exactly the given number of items, as pages load
     * asynchronously.
     */
    private void count(final RecyclerView list, final int rows) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    private View row(final RecyclerView list, final int position) {
        // Scrolling comes first because a RecyclerView only keeps view holders for rows near the
        // screen.
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger dragged up over the list's end: load more. */
    private void pullUp(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the last pull's spinner has closed
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 320 and lifts at y 20, a 300-pixel drag upward, with the
        // events 10 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 320, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 20, 0));
        idle();
    }

    @Test
    public void messages() throws Exception {
        signIn(MOBILE, "abc123");
        for (int i = 1; i <= 11; i++) {
            Backend.message(MOBILE, "系统通知" + i, "第" + i + "条通知的内容");
        }
        MessageActivity messages = open(MessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.lv_msg);
        count(list, 10);
        // Row 0 holds notice 11, the last one seeded, so the list is newest first.
        assertEquals("系统通知11", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());

        // the second page holds the oldest; pulling up after a short page loads nothing more
        row(list, 9);
        // a pull without network fails, and the next one asks for the same page
        String server = RetrofitUtils.API_BASE_URL;
        // Nothing is expected to listen on port 1 of the loopback address, so this load fails; the
        // old URL was saved to put back.
        serverAt("http://127.0.0.1:1/");
        pullUp(messages.findViewById(R.id.refreshLayout));
        waitForToast("消息列表获取失败,请检查网络");
        serverAt(server);
        pullUp(messages.findViewById(R.id.refreshLayout));
        // After the failure, the retry asks for the second page again, which holds the one
        // remaining notice: 10 + 1 = 11.
        count(list, 11);
        row(list, 10);
        pullUp(messages.findViewById(R.id.refreshLayout));
        // Lets any load started by the last pull finish before the count is read, so an extra page
        // would be caught.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(11, list.getAdapter().getItemCount());

        row(list, 10).performClick();
        final MessageDateilActivity detail = next(MessageDateilActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Row 10 is the oldest notice, number 1.
                return "系统通知1".equals(text(detail, R.id.tv_title));
            }
        });
        assertEquals("第1条通知的内容", text(detail, R.id.tv_content));
    }
}
