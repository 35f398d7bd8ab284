/*
 * Checks SelectPayWayActivity for an order placed through PayTestCase's helpers. The first test
 * pays from a recharged balance, setting a pay password on first use. The second pays by the other
 * two ways, checking their failure toasts and a WeChat success reply. The third checks that the
 * back key asks before leaving. openPay builds the extras the pay screen is opened with, and the
 * order's status and pay type are read back from the server after each step.
 */
package com.mirorix.pigeonpost.ui.home.activity;

import android.app.Dialog;
import android.content.Intent;

import com.mirorix.pigeonpost.PayTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.home.bean.OrdersResponse;
import com.mirorix.pigeonpost.ui.mine.activity.AuthenticationActivity;
import com.mirorix.pigeonpost.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SelectPayWayActivityTest extends PayTestCase {

    private static final String MOBILE = "13911110001";

    /** The pay screen as OrdersConfirmActivity opens it for a new order. */
    private SelectPayWayActivity openPay(OrdersResponse.OrderBean order) {
        // The extras carry the order's id, number and money, plus fixed prices of 0.0 and 10.0 and
        // a distance of 2000.0.
        Intent intent = new Intent();
        intent.putExtra("orderId", order.getOrderId());
        intent.putExtra("ordernum", order.getOrderNum());
        intent.putExtra("money", order.getMoney());
        intent.putExtra("mExtraPrice", 0.0);
        intent.putExtra("mDeliveryPrice", 10.0);
        intent.putExtra("distance", 2000.0);
        return open(SelectPayWayActivity.class, intent);
    }

    @Test
    public void payFromBalance() {
        String userId = signIn(MOBILE, "abc123");
        recharge(userId, 50);
        OrdersResponse.OrderBean order = placeOrder(userId, null);
        final SelectPayWayActivity pay = openPay(order);
        // The balance of 50 recharged above shows as （¥50.0） once it has loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "（¥50.0）".equals(text(pay, R.id.tv_balance));
            }
        });
        click(pay, R.id.rl_balance);
        // rl_balance selects balance payment and the checkbox accepts the agreement; without a pay
        // password, confirming sends the user to set one.
        click(pay, R.id.checkbox);
        click(pay, R.id.bt_confirm);
        waitForToast("请先设置支付密码");
        // Passes the SMS check and sets 135790 as the pay password.
        smsCheck(next(AuthenticationActivity.class), MOBILE);
        newPayPassword("135790");

        click(pay, R.id.bt_confirm);
        waitFor(nextScreen(BalancePayActivity.class));
        BalancePayActivity keys = next(BalancePayActivity.class);
        // 135791 differs from the password in its last digit, so it is rejected and the order
        // stays at status 1.
        keypad(keys, "135791");
        waitForToast("支付密码错误");
        assertEquals(1, order(order.getOrderId()).getOrderStatus());
        // Six deletes clear the six digits typed before the right password is entered.
        for (int i = 0; i < 6; i++) {
            click(keys, R.id.ll_del);
        }
        keypad(keys, "135790");
        waitFor(nextScreen(PaySuccActivity.class));
        assertTrue(pay.isFinishing());
        // After balance payment the order has pay type 4 and status 2.
        assertEquals(4, order(order.getOrderId()).getPayType());
        assertEquals(2, order(order.getOrderId()).getOrderStatus());
    }

    @Test
    public void payByAlipayOrWechat() {
        String userId = signIn(MOBILE, "abc123");
        OrdersResponse.OrderBean order = placeOrder(userId, null);
        SelectPayWayActivity pay = openPay(order);
        click(pay, R.id.bt_confirm);
        // The toast is read at once, without waiting, as this one is expected straight after the
        // click.
        assertEquals("请先阅读并同意《飞鸽快送服务协议》", ShadowToast.getTextOfLatestToast());

        click(pay, R.id.checkbox);
        click(pay, R.id.bt_confirm);
        // With the agreement accepted and the default way, payment fails and the order stays at
        // status 1.
        waitForToast("支付失败");
        assertEquals(1, order(order.getOrderId()).getOrderStatus());

        click(pay, R.id.ll_wechat);
        click(pay, R.id.bt_confirm);
        // No WeChat client is installed, so this toast shows; the backend then marks the order
        // paid and the WeChat result screen gets a success reply with errCode 0.
        waitForToast("请安装微信客户端!");
        Backend.pay(order.getOrderNum());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        open(WXPayEntryActivity.class).onResp(resp);
        idle();
        next(PaySuccActivity.class);
        assertTrue(pay.isFinishing());
        // This path expects pay type 1.
        assertEquals(1, order(order.getOrderId()).getPayType());
    }

    @Test
    public void backKeyAsksFirst() {
        String userId = signIn(MOBILE, "abc123");
        SelectPayWayActivity pay = openPay(placeOrder(userId, null));
        // Back shows a dialog instead of finishing the screen.
        pay.onBackPressed();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(pay.isFinishing());
        // tv_cancel on that dialog leaves the screen.
        ask.findViewById(R.id.tv_cancel).performClick();
        assertTrue(pay.isFinishing());
    }
}
