package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.home.activity.ToInfoActivity;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;
import com.mirorix.pigeonpost.ui.home.fragment.HistoryAddressFragment;
import com.mirorix.pigeonpost.ui.home.fragment.NearAddressFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The other version of the order flow: each screen opens from the intent its caller sends. */
public class OtherVersionScreensTest extends AppTestCase {

    private static DeliveryBean bean(String address, double lat, double lng) {
        DeliveryBean bean = new DeliveryBean();
        bean.setAddress(address);
        bean.setLat(lat);
        bean.setLng(lng);
        bean.setName("张三");
        bean.setPhone("13912340102");
        return bean;
    }

    @Test
    public void screensOpenFromTheirIntents() {
        signIn("13912340101", "123456");
        DeliveryBean from = bean("人民广场", 31.2304, 121.4737);
        Intent beans = new Intent().putExtra("key_from_bean", from).putExtra("key_to_bean", bean("外滩", 31.24, 121.49));
        OrdersActivity orders = open(OrdersActivity.class, new Intent(beans).putExtra("key_type", "1").putExtra("key_park_id", "1"));
        assertEquals("人民广场", text(orders, R.id.tv_mAddress));
        assertEquals("人民广场", text(open(ToInfoActivity.class, new Intent(beans).putExtra("key_type", "1")), R.id.tv_address));
        assertEquals("人民广场", text(open(SFromInfoActivity.class, new Intent(beans).putExtra("key_type", 1)), R.id.tv_address));

        Intent place = new Intent().putExtra("key_lat", 31.2304).putExtra("key_lng", 121.4737).putExtra("key_address", "人民广场")
                .putExtra("key_address_detail", "人民大道120号").putExtra("key_name", "张三").putExtra("key_phone", "13912340102")
                .putExtra("key_type", 1);
        for (Class<? extends Activity> cls : Arrays.asList(QFromInfoActivity.class, SToInfoActivity.class, QToInfoActivity.class)) {
            assertEquals("人民广场", text(open(cls, new Intent(place)), R.id.tv_address));
        }
        FragmentActivity host = null;
        for (Class<? extends FragmentActivity> cls : Arrays.asList(SFromAddressActivity.class, SToAddressActivity.class,
                QFromAddressActivity.class, QToAddressActivity.class)) {
            host = open(cls, new Intent(place));
            assertFalse(host.isFinishing());
            assertEquals(2, ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter().getCount());
        }

        final NearAddressFragment near = new NearAddressFragment();
        near.setArguments(place.getExtras());
        Fragment history = new HistoryAddressFragment();
        host.getSupportFragmentManager().beginTransaction().add(near, null).add(history, null).commitNow();
        assertNotNull(history.getView());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) near.getView().findViewById(R.id.lv_content)).getCount() > 1;
            }
        });
    }
}
