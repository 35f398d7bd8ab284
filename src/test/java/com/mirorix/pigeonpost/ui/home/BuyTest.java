package com.mirorix.pigeonpost.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.framework.network.retrofit.RetrofitUtils;
import com.mirorix.pigeonpost.ui.home.activity.AddContactActivity;
import com.mirorix.pigeonpost.ui.home.activity.DeliveryAddressActivity;
import com.mirorix.pigeonpost.ui.home.activity.orders.SearchAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 帮我买: the buy order and the contacts it is delivered to.
 */
public class BuyTest extends AppTestCase {

    private static final String MOBILE = "13970000002";

    @Test
    public void contacts() {
        String userId = signIn(MOBILE, "123456");
        await(RetrofitUtils.getInstance().saveContact(userId, null, "外滩", "黄浦区中山东一路1号", 121.49, 31.24, "李四", "13900000009"));
        DeliveryAddressActivity list = open(DeliveryAddressActivity.class);
        waitForRows(list, 1);

        // add: the address comes from the search screen
        click(list, R.id.ll_add);
        AddContactActivity add = next(AddContactActivity.class);
        click(add, R.id.ll_address);
        SearchAddressActivity search = next(SearchAddressActivity.class);
        type(search, R.id.et_content, "人民广场");
        waitForRows(search, 1);
        ListView places = (ListView) search.findViewById(R.id.lv_address);
        places.performItemClick(null, 0, 0);
        idle();
        assertEquals("人民广场", text(add, R.id.tv_address));
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone, "1380013");
        click(add, R.id.bt_confirm);
        assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13800138000");
        click(add, R.id.bt_confirm);
        waitForToast("添加成功");
        waitForRows(list, 2);

        // search, then edit the one found
        type(list, R.id.et_content, "张");
        waitForRows(list, 1);
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        AddContactActivity edit = next(AddContactActivity.class);
        assertEquals("人民广场", text(edit, R.id.tv_address));
        type(edit, R.id.et_name, "张三丰");
        click(edit, R.id.bt_confirm);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三丰".equals(((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
            }
        });
        assertEquals(1, rows(list));

        // pick
        row(list, 0).performClick();
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("张三丰", picked.getStringExtra("key_name"));
        assertEquals("13800138000", picked.getStringExtra("key_phone"));
        assertEquals("人民广场", picked.getStringExtra("key_address"));
    }

    private int rows(Activity activity) {
        ListView lv = (ListView) activity.findViewById(R.id.lv_address);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private View row(Activity activity, int position) {
        ListView lv = (ListView) activity.findViewById(R.id.lv_address);
        return lv.getAdapter().getView(position, null, lv);
    }

    private void waitForRows(final Activity activity, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(activity) == count;
            }
        });
    }
}
