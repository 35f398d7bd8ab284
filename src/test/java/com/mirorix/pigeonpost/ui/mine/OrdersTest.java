/*
 * Drives the order screens against the test backend: the my-orders pager with its state tabs and
 * paged lists, the order detail in each state, cancelling, evaluating, ordering again and
 * republishing. Orders are created through the API as the signed-in user, then moved through
 * states with Backend calls (pay, accept, pick up, deliver, unanswered), so each screen opens on
 * known server data. Helpers pick a tab's RecyclerView, poll until a row count or text shows,
 * scroll a row into view, and fake drag gestures for refresh and load-more. Loaded data is checked
 * through waitFor, because the screens load asynchronously. Each test's signIn sets userId before
 * any order is placed.
 */
package com.mirorix.pigeonpost.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.ui.home.activity.SelectPayWayActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersConfirmActivity;
import com.mirorix.pigeonpost.ui.home.bean.OrdersResponse;
import com.mirorix.pigeonpost.ui.mine.activity.CancleOrdersActivity;
import com.mirorix.pigeonpost.ui.mine.activity.DeliverEvaluateInfoActivity;
import com.mirorix.pigeonpost.ui.mine.activity.EvaluateActivity;
import com.mirorix.pigeonpost.ui.mine.activity.MyOrderActivity;
import com.mirorix.pigeonpost.ui.mine.activity.OrdersDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestCase {

    private static final String MOBILE = "13912340011";
    /**
     * Set from each test's signIn; place() sends it, so it must be assigned before the first
     * order.
     */
    private String userId;

    /** An order placed and not paid yet (status 1); returns its id and number. */
    private OrdersResponse.OrderBean place() {
        // The places, addresses and coordinates here are what later checks expect, such as the row
        // origin 人民广场1号楼 and the re-order extras 人民广场, 静安寺 and 静安区南京西路1686号.
        OrdersResponse reply = await(RetrofitUtils.receive(userId, "1", null, "张三", "13800000001", "人民广场",
                "黄浦区人民大道120号", "1号楼", 121.4737, 31.2304, null, "李四", "13800000002", "静安寺",
                "静安区南京西路1686号", "", 121.4453, 31.2235, 3200, "文件", "1", "1", null, "1", null, 0, "",
                0, 0, null, null));
        // Returns the order bean from the reply, so callers get both its id and its order number.
        return reply.getData().getOrder();
    }

    /** An order paid by Alipay (the provider reports it) and taken by courier D1001 (status 3). */
    private String taken() {
        OrdersResponse.OrderBean order = place();
        await(RetrofitUtils.orderZfbsign(order.getOrderNum(), order.getMoney()));
        Backend.pay(order.getOrderNum());
        Backend.accept(order.getOrderId(), "D1001");
        return order.getOrderId();
    }

    /**
     * Continues from a taken order, picked up and then delivered, so the list shows it as 已完成 and
     * it can be evaluated.
     */
    private String delivered() {
        String id = taken();
        Backend.pickUp(id);
        Backend.deliver(id);
        return id;
    }

    /**
     * Clicks the tab's title in the indicator's first child, checks that the pager moved there,
     * and reads that page's lv_content list through the adapter's instantiateItem.
     */
    private RecyclerView list(MyOrderActivity orders, int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewPager);
        ViewGroup titles = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.indicator)).getChildAt(0);
        titles.getChildAt(tab).performClick();
        idle();
        // Fails here if the click did not switch pages, rather than reading the wrong tab's list
        // later.
        assertEquals(tab, pager.getCurrentItem());
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return (RecyclerView) page.getView().findViewById(R.id.lv_content);
    }

    private void count(final RecyclerView list, final int rows) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares exactly, so waiting for 10 also fails once an extra page has been
                // appended.
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    private View row(final RecyclerView list, final int position) {
        // A RecyclerView binds holders only for rows near the visible area, so it scrolls first
        // and polls until layout has bound the row at position.
        list.scrollToPosition(position);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A finger dragged dy pixels over the view (down: refresh, up: load more). */
    private void pull(View view, float dy) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the last pull's spinner has closed
        long t = SystemClock.uptimeMillis();
        // Keeps the whole drag at positive y: dy = 300 moves from 20 to 320, and dy = -300 from
        // 320 to 20.
        float y = dy > 0 ? 20 : 20 - dy;
        // Down, move and up, 10 ms apart, form one drag; the sign of dy picks refresh or load
        // more.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y + dy, 0));
        idle();
    }

    private void cancelWithReason(CancleOrdersActivity cancel) {
        final ListView reasons = (ListView) cancel.findViewById(R.id.lv_content);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reasons.getChildCount() > 0;
            }
        });
        // Picks the first listed reason, so the submit is not refused for lacking one.
        reasons.getChildAt(0).performClick();
        click(cancel, R.id.bt_submit);
        // Submitting opens a confirmation dialog, and its confirm button sends the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(finishing(cancel));
    }

    private void evaluate(EvaluateActivity evaluate) {
        final TextView name = (TextView) evaluate.findViewById(R.id.tv_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the order's courier name to load before filling in the form.
                return "王师傅".equals(name.getText().toString());
            }
        });
        ((AppCompatRatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(5);
        click(evaluate, R.id.iv_add);
        ((ViewGroup) evaluate.findViewById(R.id.lv_type)).getChildAt(0).performClick();
        type(evaluate, R.id.et_content, "送得又快又好，谢谢");
        click(evaluate, R.id.btn_commit);
        waitForToast("提交成功");
        // After the success toast, the screen has already finished itself.
        assertTrue(evaluate.isFinishing());
    }

    @Test
    public void myOrders() {
        userId = signIn(MOBILE, "abc123");
        OrdersResponse.OrderBean first = place();
        // The first order, nine more and the delivered one make eleven, one more than a page of
        // ten.
        for (int i = 0; i < 9; i++) {
            place();
        }
        String done = delivered();
        // index 0 opens the pager on the 全部 tab.
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("index", 0));

        // 全部: the newest first, ten a page; pulling up at the end loads the eleventh
        RecyclerView all = list(orders, 0);
        count(all, 10);
        // The delivered order was created last, so it is the newest and the top row.
        assertEquals("已完成", rowText(all, 0, R.id.tv_status));
        assertEquals("人民广场1号楼", rowText(all, 0, R.id.tv_origin));
        // Scrolls to the last row, so the pull up starts at the end of the list, where more is
        // loaded.
        row(all, 9);
        // The gesture goes to the list's parent, the view that handles refresh and load-more.
        pull((View) all.getParent(), -300);
        count(all, 11);
        // The first order placed is the oldest and lands alone on page 2, at position 10.
        assertEquals("订单号：" + first.getOrderNum(), rowText(all, 10, R.id.tv_num));

        // pulling down reloads page 1 with the server's changes
        await(RetrofitUtils.orderZfbsign(first.getOrderNum(), first.getMoney()));
        Backend.pay(first.getOrderNum());
        row(all, 0);
        pull((View) all.getParent(), 300);
        // A refresh resets to page 1 with ten rows, so the eleventh must be loaded again to see
        // its new state.
        count(all, 10);
        row(all, 9);
        pull((View) all.getParent(), -300);
        count(all, 11);
        assertEquals("待接单", rowText(all, 10, R.id.tv_status));

        // tabs by state
        RecyclerView unpaid = list(orders, 1);
        // Nine unpaid: ten placed by place(), minus the first one now paid; the delivered order is
        // paid too.
        count(unpaid, 9);
        assertEquals("待支付", rowText(unpaid, 8, R.id.tv_status));
        assertEquals(View.VISIBLE, row(unpaid, 0).findViewById(R.id.tv_pay).getVisibility());
        RecyclerView finished = list(orders, 4);
        // Only the delivered order is finished.
        count(finished, 1);

        // pay an unpaid order
        row(unpaid, 0).findViewById(R.id.tv_pay).performClick();
        // Paying opens the pay-way screen with the order number, which the row shows after its
        // label prefix.
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectPayWayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(rowText(unpaid, 0, R.id.tv_num), "订单号：" + pay.getStringExtra("ordernum"));

        // order the delivered one again
        row(finished, 0).findViewById(R.id.tv_again).performClick();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(OrdersConfirmActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("人民广场", again.getStringExtra("key_address_f"));
        assertEquals("静安寺", again.getStringExtra("key_address_t"));

        // evaluate it: the list reloads, and the row has no evaluate action any more
        row(finished, 0).findViewById(R.id.tv_evaluate).performClick();
        evaluate(next(EvaluateActivity.class));
        // The list reloads after the evaluation, and the wait lasts until the row hides its
        // evaluate action.
        waitFor(gone(finished, 0, R.id.tv_evaluate));

        // cancel an unpaid one; submitting without a reason is refused
        row(unpaid, 0).findViewById(R.id.tv_cancel).performClick();
        waitFor(started());
        CancleOrdersActivity cancel = next(CancleOrdersActivity.class);
        click(cancel, R.id.bt_submit);
        assertEquals("请选择或者输入取消原因", ShadowToast.getTextOfLatestToast());
        cancelWithReason(cancel);
        // Eight unpaid remain after one is cancelled.
        count(unpaid, 8);
        // 待支付, then 全部 (the pager drops 已取消), then 已取消 (added again)
        count(list(orders, 1), 8);
        // 全部 still shows ten, one page, though one order changed state.
        count(list(orders, 0), 10);
        RecyclerView cancelled = list(orders, 5);
        // The cancelled order is the only one on that tab.
        count(cancelled, 1);
        assertEquals("已取消", rowText(cancelled, 0, R.id.tv_status));
    }

    private Callable<Boolean> gone(final RecyclerView list, final int position, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolls and looks the row up again on each poll, so the check holds while the
                // list reloads under it.
                return row(list, position).findViewById(id).getVisibility() == View.GONE;
            }
        };
    }

    private OrdersDetailsActivity detail(String orderId, final String status) {
        // Opens the detail by order id with an empty key_type, then waits until the status equals
        // the given text, trailing arrow included.
        final OrdersDetailsActivity detail = open(OrdersDetailsActivity.class,
                new Intent().putExtra("key_type", "").putExtra("key_id", orderId));
        waitFor(shows(detail, R.id.tv_status, status));
        return detail;
    }

    @Test
    public void orderDetail() {
        userId = signIn(MOBILE, "abc123");
        String unpaid = place().getOrderId();
        String taken = taken();

        // unpaid: the pay countdown runs; cancelled with a typed reason, the detail shows it
        OrdersDetailsActivity detail = detail(unpaid, "待支付  ＞");
        String left = text(detail, R.id.tv_tips);
        // The tip shows two-digit minutes and seconds; two idle seconds later it must differ,
        // which shows the countdown ticks.
        assertTrue(left, left.matches("支付剩余时间 [0-9]{2}:[0-9]{2}秒"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(!left.equals(text(detail, R.id.tv_tips)));
        assertEquals("取消订单", text(detail, R.id.tv_fuction2));
        click(detail, R.id.tv_fuction2);
        waitFor(started());
        CancleOrdersActivity cancel = next(CancleOrdersActivity.class);
        type(cancel, R.id.et_content, "地址填错了");
        click(cancel, R.id.bt_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(finishing(cancel));
        waitFor(shows(detail, R.id.tv_status, "订单已经取消  ＞"));
        assertEquals("再来一单", text(detail, R.id.tv_fuction1));
        // the reload stopped the pay countdown
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The finished tip stays put after the idle time.
        assertEquals("欢迎下次使用，祝您生活愉快", text(detail, R.id.tv_tips));

        // under way: the courier (at the seed's place) on the map beside the route; cancelling
        // needs a confirmation
        detail = detail(taken, "订单进行中  ＞");
        assertEquals("王师傅", text(detail, R.id.tv_name));
        final com.amap.api.maps.AMap map = ((MapView) detail.findViewById(R.id.map)).getMap();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a route and at least three markers; couriers() then requires exactly
                // one marker at the courier's place.
                return !map.getPolylines().isEmpty() && map.getMarkers().size() >= 3;
            }
        });
        assertEquals(1, couriers(map));
        // a reload (a push for this order) draws the route again and moves the courier marker,
        // not adding one
        final Object route = map.getPolylines().get(0);
        // A notification push naming this order makes the open detail reload.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"4\",\"orderId\":\"" + taken + "\"}"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getPolylines().isEmpty() && !map.getPolylines().contains(route);
            }
        });
        assertEquals(1, couriers(map));
        // Remembers the current dialog, so the wait below detects the new confirmation rather than
        // an older dialog.
        final Dialog shown = ShadowDialog.getLatestDialog();
        click(detail, R.id.tv_fuction1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != shown;
            }
        });
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("配送员已接单，取消订单需与配送员协商，确定要取消吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Confirming opens the cancel screen, which is finished with a listed reason.
        confirm.findViewById(R.id.tv_confirm).performClick();
        cancelWithReason(next(CancleOrdersActivity.class));
        waitFor(shows(detail, R.id.tv_status, "订单已经取消  ＞"));

        // done: evaluating needs a star first; then the courier's evaluations count it
        final OrdersDetailsActivity finished = detail(delivered(), "订单已经完成  ＞");
        click(finished, R.id.tv_evaluate);
        EvaluateActivity evaluate = next(EvaluateActivity.class);
        // Committing with no rating is refused at once.
        click(evaluate, R.id.btn_commit);
        assertEquals("请先选择星级", ShadowToast.getTextOfLatestToast());
        evaluate(evaluate);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished.findViewById(R.id.tv_evaluate).getVisibility() == View.GONE;
            }
        });
        click(finished, R.id.ll_diliveryman);
        DeliverEvaluateInfoActivity courierInfo = next(DeliverEvaluateInfoActivity.class);
        // After the evaluation, the courier's info counts one order, and the first tag carries a
        // count of 1.
        waitFor(shows(courierInfo, R.id.tv_superNum, "1单"));
        assertEquals("王师傅", text(courierInfo, R.id.tv_name));
        assertEquals("准时送达1", ((TextView) ((ViewGroup) courierInfo.findViewById(R.id.lv_type)).getChildAt(0)).getText().toString());

        // order it again: the confirmation screen gets both addresses, the detail closes
        click(finished, R.id.tv_fuction1);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(OrdersConfirmActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("静安区南京西路1686号", again.getStringExtra("key_address_detail_t"));
        // Ordering again also closes the detail.
        assertTrue(finished.isFinishing());
    }

    /** The courier markers (at the seed's place) on the map. */
    private int couriers(com.amap.api.maps.AMap map) {
        int count = 0;
        for (Marker marker : map.getMarkers()) {
            // Compares with ==, so a marker counts only at exactly these coordinates.
            count += marker.getPosition().latitude == 31.2318 && marker.getPosition().longitude == 121.4752 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void codeRowFollowsTheOrder() {
        userId = signIn(MOBILE, "abc123");
        String id = taken();
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent().putExtra("index", 0));
        final RecyclerView all = list(orders, 0);
        count(all, 1);
        // A taken order shows its pickup code row in the list.
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.ll_code).getVisibility());
        assertTrue(rowText(all, 0, R.id.tv_code).startsWith("取件码："));

        // delivered, the pulled list shows the row without a code
        Backend.pickUp(id);
        Backend.deliver(id);
        // Pulls down to refresh after the server moved the order on.
        pull((View) all.getParent(), 300);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已完成".equals(rowText(all, 0, R.id.tv_status));
            }
        });
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.ll_code).getVisibility());

        // a page whose view is made again while the fragment lives on registers for events once
        Fragment page = (Fragment) ((ViewPager) orders.findViewById(R.id.viewPager)).getAdapter()
                .instantiateItem((ViewPager) orders.findViewById(R.id.viewPager), 0);
        // Detaching and attaching rebuilds the fragment's view while the fragment itself lives on;
        // commitNow runs each step before the count is polled.
        orders.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        orders.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // The rebuilt list must still hold exactly one row.
        count((RecyclerView) page.getView().findViewById(R.id.lv_content), 1);
    }

    @Test
    public void republishAnOrderNoCourierTook() {
        userId = signIn(MOBILE, "abc123");
        OrdersResponse.OrderBean order = place();
        await(RetrofitUtils.orderZfbsign(order.getOrderNum(), order.getMoney()));
        Backend.pay(order.getOrderNum());
        // Leaves the paid order with no courier, the state in which the detail offers 重新发布.
        Backend.unanswered(order.getOrderId());
        OrdersDetailsActivity detail = detail(order.getOrderId(), "待接单  ＞");
        assertEquals("重新发布", text(detail, R.id.tv_fuction1));
        click(detail, R.id.tv_fuction1);
        waitForToast("发布成功");
        // After republishing, the same button turns into a cancel action.
        waitFor(shows(detail, R.id.tv_fuction1, "取消订单"));
    }
}
