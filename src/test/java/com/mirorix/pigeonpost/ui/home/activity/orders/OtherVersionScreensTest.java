package com.mirorix.pigeonpost.ui.home.activity.orders;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.home.activity.ToInfoActivity;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;
import com.mirorix.pigeonpost.ui.home.fragment.HistoryAddressFragment;
import com.mirorix.pigeonpost.ui.home.fragment.NearAddressFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void toInfoTakesTheAddressPickedOnTheMap() {
        signIn("13912340101", "123456");
        Intent beans = new Intent().putExtra("key_from_bean", bean("人民广场", 31.2304, 121.4737))
                .putExtra("key_to_bean", bean("外滩", 31.24, 121.49));
        ToInfoActivity info = open(ToInfoActivity.class, new Intent(beans).putExtra("key_type", "2"));
        click(info, R.id.ll_address);
        // the map opens on the receiver's place
        Intent map = shadowOf(app).peekNextStartedActivity();
        assertEquals("外滩", map.getStringExtra("key_address"));
        assertEquals(31.24, map.getDoubleExtra("key_lat", 0), 1e-9);
        SFromAddressActivity picker = next(SFromAddressActivity.class);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.viewPager);
        final ListView near = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.lv_content);
        final int[] row = {-1};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < near.getCount(); i++) {
                    if ("梅龙镇广场".equals(((PoiItem) near.getItemAtPosition(i)).getTitle())) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        near.performItemClick(null, row[0], row[0]);
        returnResult(info, picker);
        assertEquals("梅龙镇广场", text(info, R.id.tv_address));

        click(info, R.id.bt_confirm);
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        DeliveryBean to = (DeliveryBean) orders.getSerializableExtra("key_to_bean");
        assertEquals("梅龙镇广场", to.getAddress());
        assertEquals(31.2300, to.getLat(), 1e-9);
        assertEquals(121.4600, to.getLng(), 1e-9);
    }

    /** The phone's address book, holding one number. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"王五", "13800138000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void toInfoTakesTheContactPicked() {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Intent beans = new Intent().putExtra("key_from_bean", bean("人民广场", 31.2304, 121.4737))
                .putExtra("key_to_bean", bean("外滩", 31.24, 121.49));
        ToInfoActivity info = open(ToInfoActivity.class, new Intent(beans).putExtra("key_type", "2"));
        click(info, R.id.iv_contact);
        Intent pick = shadowOf(app).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("王五", text(info, R.id.et_name));
        assertEquals("13800138000", text(info, R.id.et_phone));
    }
}
