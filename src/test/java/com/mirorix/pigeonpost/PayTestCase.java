package com.mirorix.pigeonpost;

import android.app.Activity;
import android.content.Intent;

import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.framework.utils.Md5Util;
import com.mirorix.pigeonpost.framework.utils.SharedPrefHelper;
import com.mirorix.pigeonpost.ui.home.bean.OrdersResponse;
import com.mirorix.pigeonpost.ui.mine.activity.AuthenticationActivity;
import com.mirorix.pigeonpost.ui.mine.activity.SetPayPwdActivity;
import com.mirorix.pigeonpost.ui.mine.bean.OrderDetailResponse;
import com.mirorix.pigeonpost.ui.mine.bean.OrderEntityBean;
import com.mirorix.pigeonpost.ui.mine.bean.RechargeResponse;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the pay and wallet tests share: orders and money made through the server, the keypads. */
public abstract class PayTestCase extends AppTestCase {

    private static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
            R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
            R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};

    /** An unpaid order (10 元 by 电动车 across 人民广场), placed as OrdersConfirmActivity places it. */
    protected OrdersResponse.OrderBean placeOrder(String userId, String couponId) {
        OrdersResponse reply = await(RetrofitUtils.receive(userId, "1", null, "张三", "13900000001", "人民广场", "人民大道200号", "1号楼",
                121.4737, 31.2304, null, "李四", "13900000002", "南京东路", "南京东路300号", "2号楼", 121.4800, 31.2350,
                2000, "文件", "3", "1", null, "1", couponId, 0, null, 10, 10, null, null));
        assertEquals(0, reply.errCode);
        return reply.getData().getOrder();
    }

    protected OrderEntityBean order(String orderId) {
        OrderDetailResponse reply = await(RetrofitUtils.orderDetail(orderId));
        return reply.getData().getOrderEntity();
    }

    /** The user's earlier recharge, paid by Alipay. */
    protected void recharge(String userId, double money) {
        RechargeResponse reply = await(RetrofitUtils.saveRecharge(userId, money));
        await(RetrofitUtils.walletZfbsign(reply.getData().getOrderNum(), reply.getData().getMoney()));
        Backend.pay(reply.getData().getOrderNum());
    }

    /** Set with the SMS code sent to the signed-in user's number. */
    protected void setPayPassword(String userId, String password) {
        String mobile = SharedPrefHelper.getInstance().getLoginAccount();
        await(RetrofitUtils.captcha(mobile));
        await(RetrofitUtils.password(userId, Md5Util.getMD5(password), Backend.captcha(mobile)));
    }

    /** Holds once the app has started a screen of this class (left for next() to open). */
    protected Callable<Boolean> nextScreen(final Class<? extends Activity> cls) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(app).peekNextStartedActivity();
                return intent != null && cls.getName().equals(intent.getComponent().getClassName());
            }
        };
    }

    /** Types the digits on the number pad of a pay password screen. */
    protected void keypad(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            click(activity, KEYS[c - '0']);
        }
    }

    /** Asks for the SMS code and types it in: the screen then opens SetPayPwdActivity. */
    protected void smsCheck(final AuthenticationActivity auth, final String mobile) {
        smsCheck(auth, mobile, null);
    }

    /** The same with the code the user types (null: the one the SMS brought). */
    protected void smsCheck(final AuthenticationActivity auth, final String mobile, String typed) {
        click(auth, R.id.bt_code);
        // the code goes by SMS only; the reply starts the countdown
        settle();
        type(auth, R.id.et_code, typed == null ? Backend.captcha(mobile) : typed);
        click(auth, R.id.bt_save);
        waitFor(finishing(auth));
    }

    /** Enters a new pay password on the screen the app opened, and again on the one it opens next. */
    protected void newPayPassword(String digits) {
        keypad(next(SetPayPwdActivity.class), digits);
        final SetPayPwdActivity again = next(SetPayPwdActivity.class);
        keypad(again, digits);
        waitFor(finishing(again));
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
    }
}
