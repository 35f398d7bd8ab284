/*
 * Exercises the wallet and its sub-screens (recharge, transaction records, pay password, coupons
 * and invoices) under Robolectric against the test backend, all as one phone number. Each test
 * first sets the account up directly through RetrofitUtils and the backend helpers, such as
 * recharging, placing, paying, cancelling or delivering an order, so the screens have known
 * amounts to show. It then drives the UI and waits for server-filled texts, list counts or toasts
 * before asserting, since replies come asynchronously. Shared helpers build rows straight from an
 * adapter, read row texts and make Callable conditions for waitFor.
 */
package com.mirorix.pigeonpost.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mirorix.pigeonpost.PayTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.base.BaseResponse;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.Md5Util;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.ui.home.activity.orders.OrdersConfirmActivity;
import com.mirorix.pigeonpost.ui.home.bean.OrdersResponse;
import com.mirorix.pigeonpost.ui.login.activity.ReLoginActivity;
import com.mirorix.pigeonpost.ui.mine.bean.CouponBean;
import com.mirorix.pigeonpost.ui.mine.bean.MyCouponResponse;
import com.mirorix.pigeonpost.ui.mine.bean.MyInfoResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWalletActivityTest extends PayTestCase {

    private static final String MOBILE = "13922220001";

    /** The wallet as the personal centre opens it, once it shows the balance. */
    private MyWalletActivity openWallet(final String balance) {
        final MyWalletActivity wallet = open(MyWalletActivity.class);
        // Waiting for the exact balance text keeps tests from acting on the screen before the
        // wallet call returns.
        waitFor(shows(wallet, R.id.tv_money, balance));
        return wallet;
    }

    /** The row a list or grid shows at a position, as its adapter makes it. */
    private View row(AdapterView<?> list, int position) {
        // Passing a null convertView makes the adapter build a fresh row, so positions not yet
        // laid out on screen can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    private String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rechargeAndRecords() throws Exception {
        String userId = signIn(MOBILE, "abc123");
        recharge(userId, 20);
        setPayPassword(userId, "123456");
        OrdersResponse.OrderBean order = placeOrder(userId, null);
        // The order is paid from the balance with the MD5 of the pay password, then cancelled with
        // a reason, which refunds its money to the balance.
        await(RetrofitUtils.balance(userId, order.getMoney(), order.getOrderNum(), Md5Util.getMD5("123456")));
        await(RetrofitUtils.saveReason(userId, order.getOrderId(), "不需要了", null));

        // 20 recharged, 10 paid and 10 refunded leave a balance of 20.0.
        MyWalletActivity wallet = openWallet("20.0");
        click(wallet, R.id.tv_recharge);
        RechargeActivity recharge = next(RechargeActivity.class);
        click(recharge, R.id.bt_affirm);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());
        click(recharge, R.id.ll_wechat);
        type(recharge, R.id.et_money, "50");
        // The amount field adds a ¥ prefix to what is typed.
        assertEquals("¥50", text(recharge, R.id.et_money));
        click(recharge, R.id.bt_affirm);
        waitForToast("请安装微信客户端!");

        click(recharge, R.id.rl_ali);
        // Grid item 1 fills the amount with its label, including the bonus text.
        row((GridView) recharge.findViewById(R.id.gv_num), 1).findViewById(R.id.tv_content).performClick();
        assertEquals("¥300送10", text(recharge, R.id.et_money));
        // Sets the status the Alipay task will report for the next payment.
        PayTask.setNextResult("9000");
        click(recharge, R.id.bt_affirm);
        waitFor(nextScreen(RechargeSuccActivity.class));
        // The order info is URL-encoded, so it is decoded before extracting out_trade_no, the
        // trade number the backend then marks as paid.
        Matcher paid = Pattern.compile("\"out_trade_no\":\"(\\w+)\"").matcher(URLDecoder.decode(PayTask.lastOrderInfo(), "UTF-8"));
        assertTrue(paid.find());
        Backend.pay(paid.group(1));
        next(RechargeSuccActivity.class);

        // 20 + 300 gives 320.0; the bonus named on the grid item is not part of the balance.
        wallet = openWallet("320.0");
        click(wallet, R.id.ll_details);
        TransactionDetailsActivity details = next(TransactionDetailsActivity.class);
        final List<Fragment> tabs = details.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        String[][] newest = {{"支付宝充值", "300.00元"}, {"余额充值", "+300.00元"}, {"订单退款（退回余额）", "10.00元"}};
        for (final Fragment tab : tabs) {
            final ListView list = (ListView) tab.getView().findViewById(R.id.lv_content);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getCount() > 0;
                }
            });
            // Each tab's "index" argument picks its expected newest row, so the check does not
            // depend on the order getFragments returns.
            String[] expected = newest[tab.getArguments().getInt("index")];
            assertEquals(expected[0], rowText(row(list, 0), R.id.tv_type));
            assertEquals(expected[1], rowText(row(list, 0), R.id.tv_money));
        }

        click(wallet, R.id.ll_description);
        next(PriceDescriptionActivity.class);
    }

    @Test
    public void payPassword() {
        String userId = signIn(MOBILE, "abc123");
        MyWalletActivity wallet = openWallet("0.0");
        click(wallet, R.id.ll_pwd);
        PwdManagerActivity manager = next(PwdManagerActivity.class);
        // ll_set visible means no pay password has been set yet.
        waitFor(visible(manager, R.id.ll_set));
        // the server checks the typed code when the password is set: a wrong one sets nothing
        click(manager, R.id.ll_set);
        // The explicit "123" is a wrong code; the other smsCheck calls pass none.
        smsCheck(next(AuthenticationActivity.class), MOBILE, "123");
        keypad(next(SetPayPwdActivity.class), "111111");
        keypad(next(SetPayPwdActivity.class), "111111");
        waitForToast("验证码错误");
        // errCode 1 shows 111111 did not become the pay password.
        assertEquals(1, checkPassword(userId, "111111"));
        click(manager, R.id.ll_set);
        smsCheck(next(AuthenticationActivity.class), MOBILE);
        newPayPassword("111111");

        click(wallet, R.id.ll_pwd);
        manager = next(PwdManagerActivity.class);
        waitFor(visible(manager, R.id.ll_update));
        click(manager, R.id.ll_update);
        smsCheck(next(AuthenticationActivity.class), MOBILE);
        SetPayPwdActivity old = next(SetPayPwdActivity.class);
        keypad(old, "222222");
        waitForToast("旧密码输入不正确");
        for (int i = 0; i < 6; i++) {
            // Six deletions clear the six wrong digits before the correct old password is typed.
            click(old, R.id.ll_del);
        }
        keypad(old, "111111");
        // A correct old password moves on to a new SetPayPwdActivity for the new password.
        waitFor(nextScreen(SetPayPwdActivity.class));
        newPayPassword("333333");
        assertEquals(0, checkPassword(userId, "333333"));

        click(manager, R.id.ll_forget);
        smsCheck(next(AuthenticationActivity.class), MOBILE);
        newPayPassword("444444");
        assertEquals(0, checkPassword(userId, "444444"));
    }

    private int checkPassword(String userId, String password) {
        // Sends the MD5 of the password, as the app does; errCode 0 means it matches the stored
        // one in these tests.
        BaseResponse reply = await(RetrofitUtils.checkPassword(userId, Md5Util.getMD5(password)));
        return reply.errCode;
    }

    private Callable<Boolean> visible(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    @Test
    public void coupons() {
        String userId = signIn(MOBILE, "abc123");
        MyInfoResponse me = await(RetrofitUtils.info(userId));
        for (String friend : new String[]{"13922220002", "13922220003"}) {
            await(RetrofitUtils.getcaptcha(friend));
            // Registering two friends with this user's invite code gives the two coupons the list
            // waits for below.
            await(RetrofitUtils.register(friend, "abc123", Backend.captcha(friend), me.getData().getUserEntity().getVcode()));
        }
        MyCouponResponse mine = await(RetrofitUtils.couponList(userId));
        String used = mine.getData().getList().get(0).getCouponId();
        // Spends the first coupon on an order, so one listed coupon is used and one is free.
        placeOrder(userId, used);

        MyWalletActivity wallet = openWallet("0.0");
        click(wallet, R.id.ll_coupon);
        final ListView list = (ListView) next(MyCouponActivity.class).findViewById(R.id.lv_content);
        waitFor(rows(list, 2));
        // 优惠券 used on the order above: greyed, with its mark
        int usedRow = ((CouponBean) list.getAdapter().getItem(0)).getCouponId().equals(used) ? 0 : 1;
        assertEquals(View.VISIBLE, row(list, usedRow).findViewById(R.id.iv_state).getVisibility());
        assertEquals(View.GONE, row(list, 1 - usedRow).findViewById(R.id.iv_state).getVisibility());

        // choosing one for an order, on the order form that OrderInfoActivity opens
        Intent form = new Intent().putExtra("key_order_type", "1").putExtra("key_park_id", "1").putExtra("key_park_name", "电动车")
                .putExtra("orderGoods", "文件").putExtra("mWeight", "3").putExtra("partTimeType", "1")
                .putExtra("key_lat_f", 31.2304).putExtra("key_lng_f", 121.4737).putExtra("key_address_f", "人民广场")
                .putExtra("key_address_detail_f", "人民大道200号").putExtra("key_name_f", "张三").putExtra("key_phone_f", "13900000001")
                .putExtra("key_lat_t", 31.2350).putExtra("key_lng_t", 121.4800).putExtra("key_address_t", "南京东路")
                .putExtra("key_address_detail_t", "南京东路300号").putExtra("key_name_t", "李四").putExtra("key_phone_t", "13900000002");
        // Opens the order form directly with the extras it reads, whose price before any coupon is
        // 10.0.
        OrdersConfirmActivity confirm = open(OrdersConfirmActivity.class, form);
        waitFor(shows(confirm, R.id.tv_price, "10.0"));
        click(confirm, R.id.ll_coupon);
        MyCouponActivity pick = next(MyCouponActivity.class);
        final ListView choices = (ListView) pick.findViewById(R.id.lv_content);
        waitFor(rows(choices, 2));
        choices.performItemClick(row(choices, usedRow), usedRow, usedRow);
        assertEquals("此优惠券已使用", ShadowToast.getTextOfLatestToast());
        // Picking the used coupon only shows a toast; the picker stays open.
        assertFalse(pick.isFinishing());
        choices.performItemClick(row(choices, 1 - usedRow), 1 - usedRow, 1 - usedRow);
        returnResult(confirm, pick);
        assertEquals("2.0元", text(confirm, R.id.tv_coupon));
        // The 2.0 coupon brings the 10.0 price down to 8.0.
        waitFor(shows(confirm, R.id.tv_price, "8.0"));
    }

    private Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts must be equal, so a wait for 2 does not pass on a list with more rows.
                return list.getAdapter().getCount() == count;
            }
        };
    }

    @Test
    public void invoice() throws Exception {
        String userId = signIn(MOBILE, "abc123");
        OrdersResponse.OrderBean order = placeOrder(userId, null);
        await(RetrofitUtils.orderZfbsign(order.getOrderNum(), order.getMoney()));
        Backend.pay(order.getOrderNum());
        Backend.accept(order.getOrderId(), "D1001");
        Backend.pickUp(order.getOrderId());
        // A paid order taken by courier D1001, picked up and delivered makes its 10.0 invoiceable.
        Backend.deliver(order.getOrderId());

        MyWalletActivity wallet = openWallet("0.0");
        waitFor(shows(wallet, R.id.tv_invoiceMoney, "10.0元"));
        click(wallet, R.id.ll_invoice);
        ToApplyInvoiceActivity apply = next(ToApplyInvoiceActivity.class);
        assertEquals("可申请发票金额10.0元", text(apply, R.id.tv_money));
        click(apply, R.id.bt_code);
        PrintInvoiceActivity form = next(PrintInvoiceActivity.class);
        click(form, R.id.ll_company);
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_numnber).getVisibility());
        type(form, R.id.et_money, "12");
        type(form, R.id.et_name, "上海飞鸽科技有限公司");
        type(form, R.id.et_numnber, "91310000MA1FL00000");
        type(form, R.id.et_emile, "bill@example.com");
        click(form, R.id.checkbox);
        click(form, R.id.bt_confirm);
        // 12 exceeds the 10.0 available, so the form refuses it without sending.
        assertEquals("最多申请金额为10.0元", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_money, "6");
        // without network the form says so
        String server = RetrofitUtils.API_BASE_URL;
        // Port 1 on the loopback address gets no connection, so the submit fails as a network
        // error; the real address is restored afterwards.
        serverAt("http://127.0.0.1:1/");
        click(form, R.id.bt_confirm);
        waitForToast("提交失败,请检查网络");
        serverAt(server);
        // an expired login ends on the re-login notice
        String token = SharedPrefHelper.getInstance().getToken();
        SharedPrefHelper.getInstance().setToken("expired");
        click(form, R.id.bt_confirm);
        waitFor(nextScreen(ReLoginActivity.class));
        // Taking the re-login intent off the started-activity queue keeps it from being seen by
        // later screen checks.
        shadowOf(app).getNextStartedActivity();
        SharedPrefHelper.getInstance().setToken(token);
        click(form, R.id.bt_confirm);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());
        // Invoicing 6 of 10 leaves 4.0 on the wallet.
        waitFor(shows(wallet, R.id.tv_invoiceMoney, "4.0元"));
    }
}
