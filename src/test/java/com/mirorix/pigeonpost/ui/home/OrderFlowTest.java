/*
 * Walks a send order from the home card through the sender, receiver and confirm screens to
 * payment, checking each screen's fields and the order the server stores. A second test follows an
 * accepted order through the courier's push notifications. placeOrder creates orders straight
 * through the Retrofit API, both to give the address history its rows and to start the courier
 * test. push sends the notification-received broadcast with the fields in its JSON extra, so the
 * app's receiver reacts to it. Backend moves the order's state on the server before each push, so
 * the screens read matching data.
 */
package com.mirorix.pigeonpost.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.widget.loopview.LoopView;
import com.mirorix.pigeonpost.ui.home.activity.InputRemarkActivity;
import com.mirorix.pigeonpost.ui.home.activity.SelectPayWayActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.HistoryInfoActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrderInfoActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersConfirmActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.PushOrderActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.SearchAddressActivity;
import com.mirorix.pigeonpost.ui.home.bean.OrdersResponse;
import com.mirorix.pigeonpost.ui.mine.activity.OrdersDetailsActivity;
import com.mirorix.pigeonpost.ui.mine.bean.DeliverBean;
import com.mirorix.pigeonpost.ui.mine.bean.OrderDetailResponse;
import com.mirorix.pigeonpost.ui.mine.bean.OrderEntityBean;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Placing an order from the home card (sender, receiver, confirm), and the courier's pushes. */
public class OrderFlowTest extends AppTestCase {

    private static final String MOBILE = "13912340001";

    /** An order placed as OrdersConfirmActivity places it: 张三 at 上海博物馆 to 王五 at 外滩. */
    private OrdersResponse.OrderBean placeOrder(String userId, String building) {
        // Calls the receive endpoint and waits for it; the sender point is given as longitude
        // 121.4755 then latitude 31.2286, the latitude the courier marker is later matched
        // against.
        OrdersResponse placed = await(RetrofitUtils.getInstance().receive(userId, "1", null, "张三", "13912340002", "上海博物馆",
                "人民大道201号", building, 121.4755, 31.2286, null, "王五", "13912340003", "外滩", "中山东一路1号", "", 121.49, 31.24,
                1800, "文件", "5", "1", null, "1", null, 0, "", 10, 10, null, null));
        return placed.getData().getOrder();
    }

    /** A JPush notification of this type for the order, as MyReceiver is registered to get it. */
    private void push(String type, String orderId, String orderNum, DeliverBean courier) {
        // Keys and values alternate, so the loop below takes them two at a time: pairs[0] is a
        // key, pairs[1] its value, and so on.
        String[] pairs = {"type", type, "orderId", orderId, "orderNum", orderNum, "goods", "文件", "phone", courier.getMobile(),
                "serviceCount", "" + courier.getServiceCount(), "name", courier.getUsername(), "avatar", courier.getAvatar(),
                "deliverNum", "D1001"};
        Map<String, String> extra = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            extra.put(pairs[i], pairs[i + 1]);
        }
        // The map becomes the JSON in EXTRA_EXTRA of a notification-received broadcast; idle lets
        // the receiver handle it before the caller checks.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, new Gson().toJson(extra)));
        idle();
    }

    private void pull(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share time 0; down is at y 100 and move and up at y 600, a
            // 500-pixel downward drag for pull-to-refresh.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 100 : 600, 0));
        }
        idle();
    }

    private void waitForStatus(final OrdersDetailsActivity details, final String status) {
        waitFor(new Callable<Boolean>() {
            // Polls the status label until it holds the exact text, including its spacing and
            // arrow.
            public Boolean call() {
                return status.equals(text(details, R.id.tv_status));
            }
        });
    }

    private Dialog dialog() {
        // Returns the most recently shown dialog, or null before any dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sendOrder() {
        String userId = signIn(MOBILE, "123456");
        // an earlier order gives the address history its entries
        placeOrder(userId, "1楼");

        // the home card: the sender at the map's pin, with the first vehicle type
        final MainActivity main = open(MainActivity.class);
        // Waits for the pin's address and for the vehicle pager to hold three parks, so that the
        // sender form opens with data to show.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager parks = (ViewPager) main.findViewById(R.id.viewPager);
                return !text(main, R.id.tv_fromAddress).isEmpty() && parks.getAdapter() != null && parks.getAdapter().getCount() == 3;
            }
        });
        click(main, R.id.ll_from);
        OrderInfoActivity sender = next(OrderInfoActivity.class);
        // The title bar's right button opens the sender address history.
        sender.findViewById(R.id.tv_right).performClick();
        final HistoryInfoActivity history = next(HistoryInfoActivity.class);
        assertEquals("发货人信息", text(history, R.id.tv_title));
        final RecyclerView rows = (RecyclerView) history.findViewById(R.id.lv_content);
        // each pull-to-refresh loads the history again
        for (int i = 1; i <= 3; i++) {
            // Each later pass places one more order, with building 2楼 and then 3楼, before
            // refreshing, so the list should grow to exactly i rows: 1, 2, 3.
            if (i > 1) {
                placeOrder(userId, i + "楼");
                pull(history.findViewById(R.id.refreshLayout));
            }
            final int count = i;
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return rows.getAdapter().getItemCount() == count;
                }
            });
            // Gives the refresh time to close, so each pull starts after the previous refresh has
            // finished.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Measuring and laying out by hand gives the RecyclerView bound rows, so getChildAt(0)
        // returns a row to click.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // Row 0 is the newest order, building 3楼, which is why the home card later reads 上海博物馆3楼.
        rows.getChildAt(0).performClick();
        // Hands the history screen's result back to the sender form, which fills the address and
        // phone from it.
        returnResult(sender, history);
        assertEquals("上海博物馆", text(sender, R.id.tv_address));
        assertEquals("13912340002", text(sender, R.id.et_phone));
        click(sender, R.id.bt_confirm);

        // receiver: a keyword search on the map's places
        assertEquals("上海博物馆3楼", text(main, R.id.tv_fromAddress));
        click(main, R.id.ll_to);
        OrderInfoActivity receiver = next(OrderInfoActivity.class);
        click(receiver, R.id.ll_address);
        final SearchAddressActivity search = next(SearchAddressActivity.class);
        type(search, R.id.et_content, "东方明珠");
        final ListView places = (ListView) search.findViewById(R.id.lv_address);
        // The place search runs asynchronously, so the list is polled until at least one result
        // arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return places.getCount() > 0;
            }
        });
        // performItemClick with a null view picks the first result by its position.
        places.performItemClick(null, 0, 0);
        idle();
        assertEquals("东方明珠", text(receiver, R.id.tv_address));
        type(receiver, R.id.et_name, "李四");
        // Ten digits fail the phone check and leave the form open; the eleven-digit number below
        // passes.
        type(receiver, R.id.et_phone, "1391234000");
        click(receiver, R.id.bt_confirm);
        waitForToast("手机号码输入不正确");
        type(receiver, R.id.et_phone, "13912340004");
        click(receiver, R.id.bt_confirm);

        // confirm: goods, time, vehicle, tip, remark, price, submit
        final OrdersConfirmActivity confirm = next(OrdersConfirmActivity.class);
        // the route gives the distance that the price rests on
        final AMap map = ((MapView) confirm.findViewById(R.id.map)).getMap();
        // Waits for the route polyline, because the distance and price come from the route.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getPolylines().isEmpty();
            }
        });
        assertEquals("上海博物馆3楼", text(confirm, R.id.tv_mAddress));
        // Name and phone are joined by three spaces.
        assertEquals("李四   13912340004", text(confirm, R.id.tv_oInfo));
        click(confirm, R.id.ll_product);
        // The goods and time pickers are confirmed with their default selections.
        dialog().findViewById(R.id.tv_confirm).performClick();
        click(confirm, R.id.ll_time);
        dialog().findViewById(R.id.tv_confirm).performClick();
        // a user picks the vehicle after the prices asked so far have come back
        settle();
        // The click sits inside the poll, so it is retried until a dialog with the vehicle list is
        // showing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                click(confirm, R.id.ll_way);
                return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.lv_vehicle) != null;
            }
        });
        ((ListView) dialog().findViewById(R.id.lv_vehicle)).performItemClick(null, 1, 1);
        // Position 1 is 小面包车, park id "2", as the stored order is checked for below.
        assertEquals("小面包车", text(confirm, R.id.tv_way));
        click(confirm, R.id.ll_tip);
        ((LoopView) dialog().findViewById(R.id.lp_content)).setCurrentPosition(2);
        // LoopView position 2 confirms as a 5元 tip.
        dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("5元", text(confirm, R.id.tv_tip));
        click(confirm, R.id.ll_remark);
        InputRemarkActivity remark = next(InputRemarkActivity.class);
        type(remark, R.id.et_content, "易碎物品");
        click(remark, R.id.bt_confirm);
        // Passes the remark screen's result back to confirm, which shows it.
        returnResult(confirm, remark);
        assertEquals("易碎物品", text(confirm, R.id.tv_remark));
        // settle lets the price request finish, so the price and the detail dialog agree.
        settle();
        click(confirm, R.id.tv_detail);
        // The detail dialog's total is the confirm screen's price with 元 appended.
        assertEquals(text(confirm, R.id.tv_price) + "元", ((TextView) dialog().findViewById(R.id.tv_total)).getText().toString());
        dialog().findViewById(R.id.tv_confirm).performClick();
        click(confirm, R.id.tv_submit);

        // the order is on the server, and payment opens for it
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Submitting finishes the confirm screen once the order has been created.
                return confirm.isFinishing();
            }
        });
        SelectPayWayActivity pay = next(SelectPayWayActivity.class);
        // Payment opens for the order the backend created last for this user.
        assertEquals(Backend.lastOrder(MOBILE), pay.getIntent().getStringExtra("orderId"));
        OrderDetailResponse detail = await(RetrofitUtils.getInstance().orderDetail(Backend.lastOrder(MOBILE)));
        OrderEntityBean order = detail.getData().getOrderEntity();
        // A new, unpaid order is expected at status 1; SelectPayWayActivityTest sees 2 after
        // payment.
        assertEquals(1, order.getOrderStatus());
        // receiveName is expected to hold the sender's 张三 and saddressTitle the receiver's 东方明珠;
        // the assertions follow the values these server fields return.
        assertEquals("张三", order.getReceiveName());
        assertEquals("东方明珠", order.getSaddressTitle());
        assertEquals("2", order.getParkId());
        assertEquals(5.0, order.getTrip(), 0);
        assertEquals("易碎物品", order.getRemark());
        // The stored money equals the shown price within 0.001, and the pay screen shows that same
        // amount.
        assertEquals(Double.parseDouble(text(confirm, R.id.tv_price)), Double.parseDouble(order.getMoney()), 0.001);
        assertEquals("需要支付" + order.getMoney() + "元", text(pay, R.id.tv_money));
    }

    @Test
    public void courierTakesOrder() {
        // This order has an empty building.
        OrdersResponse.OrderBean order = placeOrder(signIn(MOBILE, "123456"), "");
        // Calls orderZfbsign for the order before the backend marks it paid and assigns courier
        // D1001.
        await(RetrofitUtils.getInstance().orderZfbsign(order.getOrderNum(), order.getMoney()));
        Backend.pay(order.getOrderNum());
        Backend.accept(order.getOrderId(), "D1001");
        OrderDetailResponse detail = await(RetrofitUtils.getInstance().orderDetail(order.getOrderId()));
        // The courier as the server reports him; push copies his mobile, name, avatar and service
        // count into each notification.
        DeliverBean courier = detail.getData().getDeliver();

        // type 2: the courier who took the order shows
        push("2", order.getOrderId(), order.getOrderNum(), courier);
        // A type 2 push opens PushOrderActivity with the courier's name and service count.
        PushOrderActivity shown = next(PushOrderActivity.class);
        assertEquals("王师傅", text(shown, R.id.tv_name));
        assertEquals(courier.getServiceCount() + "次", text(shown, R.id.tv_num));
        assertEquals(order.getOrderNum(), text(shown, R.id.tv_orderNum));
        // the same push again while it shows opens no second one
        push("2", order.getOrderId(), order.getOrderNum(), courier);
        // getNextStartedActivity consumes the started intents, so null here means the repeated
        // push started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        click(shown, R.id.tv_order);
        final OrdersDetailsActivity details = next(OrdersDetailsActivity.class);
        // tv_order opens the order details, which show the order in progress.
        waitForStatus(details, "订单进行中  ＞");

        // type 4: the courier has the goods, and the order shows him at the sender's address
        Backend.pickUp(order.getOrderId());
        push("4", order.getOrderId(), order.getOrderNum(), courier);
        final AMap map = ((MapView) details.findViewById(R.id.map)).getMap();
        // Looks for an untitled marker at latitude 31.2286, the sender latitude given in
        // placeOrder; == compares against that same literal.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Marker marker : map.getMarkers()) {
                    if (marker.getTitle() == null && marker.getPosition().latitude == 31.2286) return true;
                }
                return false;
            }
        });
        // type 5: delivered
        Backend.deliver(order.getOrderId());
        push("5", order.getOrderId(), order.getOrderNum(), courier);
        // The details screen updates its status after the type 5 push.
        waitForStatus(details, "订单已经完成  ＞");
    }
}
