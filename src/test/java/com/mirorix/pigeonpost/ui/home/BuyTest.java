/*
 * Drives the 帮我买 card of MainActivity through the order form, the store and contact pickers and
 * the confirm screen, then reads the stored order back from the server. signIn registers and logs
 * in the same number in each test, and a contact saved through RetrofitUtils gives the pickers a
 * row to choose. Each child screen is opened from the intent its parent started, and returnResult
 * passes its result back to the form. Two tests set a system property for map search or location
 * inside try/finally. The list helpers at the end poll the adapters until the expected row count
 * appears.
 */
package com.mirorix.pigeonpost.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.widget.loopview.LoopView;
import com.mirorix.pigeonpost.ui.home.activity.AddContactActivity;
import com.mirorix.pigeonpost.ui.home.activity.DeliveryAddressActivity;
import com.mirorix.pigeonpost.ui.home.activity.ProductOrdersActivity;
import com.mirorix.pigeonpost.ui.home.activity.StoreActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersConfirmActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.SearchAddressActivity;
import com.mirorix.pigeonpost.ui.home.fragment.BuyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 帮我买: the buy order, and the contacts it is delivered to.
 */
public class BuyTest extends AppTestCase {

    /**
     * Used by signIn, and by Backend.lastOrder to find the order this user placed.
     */
    private static final String MOBILE = "13970000002";

    @Test
    public void buyOrder() {
        String userId = signIn(MOBILE, "123456");
        await(RetrofitUtils.getInstance().saveContact(userId, null, "外滩", "黄浦区中山东一路1号", 121.49, 31.24, "李四", "13900000009"));
        final MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_buy);
        // The banner's pager is its first child, and the test waits for its adapter to hold two
        // pages before going on.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
                return banner.getAdapter() != null && banner.getAdapter().getCount() == 2;
            }
        });
        type(main, R.id.et_content, "一杯咖啡");
        click(main, R.id.bt_orders);
        ProductOrdersActivity form = next(ProductOrdersActivity.class);
        // "一杯咖啡" is 4 characters, so the counter reads 4 of the 200 allowed.
        assertEquals("4/200", text(form, R.id.tv_number));

        // the store: the nearby places, then a keyword
        click(form, R.id.ll_store);
        StoreActivity store = next(StoreActivity.class);
        // With a count of 10, waitForRows accepts ten or more rows, because the nearby list may be
        // longer.
        waitForRows(store, R.id.lv_store, 10);
        type(store, R.id.et_search, "来福士");
        waitForRows(store, R.id.lv_store, 1);
        ((ListView) store.findViewById(R.id.lv_store)).performItemClick(null, 0, 0);
        // Fails unless the store screen finished itself after the pick; its result intent then
        // goes back to the form.
        returnResult(form, store);
        assertEquals("来福士广场", text(form, R.id.tv_storeTitle));

        click(form, R.id.ll_info);
        DeliveryAddressActivity contacts = next(DeliveryAddressActivity.class);
        waitForRows(contacts, R.id.lv_address, 1);
        // The row view comes from the adapter's getView, so clicking it runs the listener the
        // adapter set on it.
        row(contacts, 0).performClick();
        returnResult(form, contacts);
        assertEquals("外滩", text(form, R.id.tv_address));

        // no estimated price yet
        click(form, R.id.tv_submit);
        // The check runs before any request, so the toast is already there when click returns.
        assertEquals("请先选择商品预估价格", ShadowToast.getTextOfLatestToast());
        click(form, R.id.ll_money);
        Dialog price = ShadowDialog.getLatestDialog();
        ((LoopView) price.findViewById(R.id.lp_content)).setCurrentPosition(3);
        // Position 3 of the price wheel shows as 15元, and the order later carries it as goodsPrice
        // 15.0.
        price.findViewById(R.id.tv_confirm).performClick();
        assertEquals("15元", text(form, R.id.tv_money));
        click(form, R.id.checkbox);
        click(form, R.id.tv_submit);

        final OrdersConfirmActivity confirm = next(OrdersConfirmActivity.class);
        assertEquals("一杯咖啡", text(confirm, R.id.tv_desc));
        click(confirm, R.id.ll_product);
        // Confirming the product dialog without moving the wheel takes its preset choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        click(confirm, R.id.ll_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The tap is repeated on each poll until the latest dialog is the vehicle list. The order
        // matters: it tries the tap first, then checks for the dialog.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                confirm.findViewById(R.id.ll_way).performClick();
                return ShadowDialog.getLatestDialog().findViewById(R.id.lv_vehicle) != null;
            }
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_vehicle)).performItemClick(null, 0, 0);
        // Waits for a positive price before submitting. Text that is not a number makes
        // parseDouble throw, and waitFor then fails the test.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Double.parseDouble(text(confirm, R.id.tv_price)) > 0;
            }
        });
        click(confirm, R.id.tv_submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirm.isFinishing();
            }
        });

        // Backend.order returns the order as a JSON string, which is parsed here to check the
        // fields the confirm screen sent.
        JsonObject order = JsonParser.parseString(Backend.order(Backend.lastOrder(MOBILE))).getAsJsonObject();
        assertEquals("3", order.get("orderType").getAsString());
        assertEquals("一杯咖啡", order.get("goodsDesc").getAsString());
        assertEquals("15.0", order.get("goodsPrice").getAsString());
        assertEquals("来福士广场", order.get("raddressTitle").getAsString());
        assertEquals("李四", order.get("sendName").getAsString());
        // The charged money must match the price the confirm screen showed, to within 0.001.
        assertEquals(Double.parseDouble(text(confirm, R.id.tv_price)), order.get("money").getAsDouble(), 0.001);
    }

    @Test
    public void storeSearchThatFailsEndsTheWait() {
        // Cleared in the finally block, so the property never reaches later tests, even when open
        // throws.
        System.setProperty("amap.search", "offline");
        try {
            open(StoreActivity.class);
        } finally {
            System.clearProperty("amap.search");
        }
        // After the failed search the progress dialog must be gone and the failure toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("搜索失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contacts() {
        String userId = signIn(MOBILE, "123456");
        await(RetrofitUtils.getInstance().saveContact(userId, null, "外滩", "黄浦区中山东一路1号", 121.49, 31.24, "李四", "13900000009"));
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_buy);
        click(main, R.id.bt_orders);
        ProductOrdersActivity form = next(ProductOrdersActivity.class);
        click(form, R.id.ll_info);
        final DeliveryAddressActivity list = next(DeliveryAddressActivity.class);
        waitForRows(list, R.id.lv_address, 1);

        // add: the address comes from the search screen
        click(list, R.id.ll_add);
        AddContactActivity add = next(AddContactActivity.class);
        click(add, R.id.ll_address);
        SearchAddressActivity search = next(SearchAddressActivity.class);
        type(search, R.id.et_content, "人民广场");
        waitForRows(search, R.id.lv_address, 1);
        ((ListView) search.findViewById(R.id.lv_address)).performItemClick(null, 0, 0);
        // Lets the search screen's result reach the add screen before its address is read.
        idle();
        assertEquals("人民广场", text(add, R.id.tv_address));
        type(add, R.id.et_name, "张三");
        // Seven digits are rejected at once with a toast. The eleven-digit number below is
        // accepted.
        type(add, R.id.et_phone, "1380013");
        click(add, R.id.bt_confirm);
        assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13800138000");
        click(add, R.id.bt_confirm);
        waitForToast("添加成功");
        // Two rows: the contact saved before the test and the one just added.
        waitForRows(list, R.id.lv_address, 2);

        // search, then edit the one found
        type(list, R.id.et_content, "张");
        // The filter "张" leaves only the new contact.
        waitForRows(list, R.id.lv_address, 1);
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        final AddContactActivity edit = next(AddContactActivity.class);
        assertEquals("人民广场", text(edit, R.id.tv_address));
        type(edit, R.id.et_name, "张三丰");
        click(edit, R.id.bt_confirm);
        // Both conditions must hold: the edit screen finished and the list row was rebuilt with
        // the new name.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing() && "张三丰".equals(((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
            }
        });
        // Still one row under the filter, so the edit changed the contact in place rather than
        // adding another.
        assertEquals(1, rows(list, R.id.lv_address));

        // pick it into the order
        row(list, 0).performClick();
        returnResult(form, list);
        assertEquals("人民广场", text(form, R.id.tv_address));
        // Name and phone share one text view, separated by whitespace.
        assertTrue(text(form, R.id.tv_info).matches("张三丰\\s+13800138000"));
    }

    /** The pages the banner of the 帮我买 card shows, or -1 while it has none. */
    private Callable<Integer> bannerPages(final MainActivity main) {
        return new Callable<Integer>() {
            @Override
            public Integer call() {
                // -1 lets a caller tell a banner with no adapter from one whose adapter has no
                // pages.
                ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
                return banner.getAdapter() == null ? -1 : banner.getAdapter().getCount();
            }
        };
    }

    @Test
    public void bannerOnceWhenTheViewIsMadeAgain() throws Exception {
        final MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_buy);
        final Callable<Integer> pages = bannerPages(main);
        Callable<Boolean> shown = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return pages.call() > 0;
            }
        };
        waitFor(shown);
        // the card's view made again (as when it comes back from the back stack), the fragment kept
        for (Fragment buy : main.getSupportFragmentManager().getFragments()) {
            if (buy instanceof BuyFragment) {
                // commitNow runs each step at once, so the fragment's view is destroyed and made
                // again before the wait below.
                main.getSupportFragmentManager().beginTransaction().detach(buy).commitNow();
                main.getSupportFragmentManager().beginTransaction().attach(buy).commitNow();
            }
        }
        waitFor(shown);
        // After the view is made again, the banner must still hold exactly two pages.
        assertEquals(2, (int) pages.call());
    }

    @Test
    public void storeWithoutLocation() {
        System.setProperty("amap.location", "none");
        try {
            StoreActivity store = open(StoreActivity.class);
            // Without a location, no progress dialog may be left showing once the screen opens.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            type(store, R.id.et_search, "来福士");
            // A keyword search must still fill the list when no location is available.
            waitForRows(store, R.id.lv_store, 1);
        } finally {
            System.clearProperty("amap.location");
        }
    }

    private int rows(Activity activity, int listId) {
        ListView lv = (ListView) activity.findViewById(listId);
        // 0 while no adapter is set, so the polls can start before the list has loaded.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private View row(Activity activity, int position) {
        ListView lv = (ListView) activity.findViewById(R.id.lv_address);
        // Always reads lv_address, whatever screen is passed. A null convertView makes the adapter
        // build a fresh row.
        return lv.getAdapter().getView(position, null, lv);
    }

    private void waitForRows(final Activity activity, final int listId, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a count of 10 means "at least". Every other count must match exactly.
                return count == 10 ? rows(activity, listId) >= count : rows(activity, listId) == count;
            }
        });
    }
}
