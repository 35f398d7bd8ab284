/*
 * Opens each order screen and address picker in this package straight from the intent extras its
 * caller would send, and checks the address it shows. Other tests cover the pickers with and
 * without extras, and the nearby tab following a map drag. They also cover house numbers added to
 * picked addresses through activity results 8000 and 9000, and maps staying silent after their
 * screen is destroyed. The last two check the receiver form taking a map pick or a contact. bean
 * builds the DeliveryBean extras, and AddressBook is a ContentProvider registered under the
 * contacts authority, so a contact lookup returns one fixed row.
 */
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
import android.view.MotionEvent;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.mirorix.pigeonpost.AppTestCase;
import com.mirorix.pigeonpost.R;
import com.mirorix.pigeonpost.ui.home.activity.ToInfoActivity;
import com.mirorix.pigeonpost.ui.home.bean.DeliveryBean;
import com.mirorix.pigeonpost.ui.home.fragment.HistoryAddressFragment;
import com.mirorix.pigeonpost.ui.home.fragment.NearAddressFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The other version of the order flow: each screen opens from the intent its caller sends. */
public class OtherVersionScreensTest extends AppTestCase {

    /**
     * Every bean shares the name 张三 and the phone 13912340102; only the address and coordinates
     * vary.
     */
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
        // One intent holds both beans and is copied for each screen, so extras added for one
        // screen do not reach the others.
        Intent beans = new Intent().putExtra("key_from_bean", from).putExtra("key_to_bean", bean("外滩", 31.24, 121.49));
        OrdersActivity orders = open(OrdersActivity.class, new Intent(beans).putExtra("key_type", "1").putExtra("key_park_id", "1"));
        assertEquals("人民广场", text(orders, R.id.tv_mAddress));
        assertEquals("人民广场", text(open(ToInfoActivity.class, new Intent(beans).putExtra("key_type", "1")), R.id.tv_address));
        // SFromInfoActivity gets key_type as an int, while the two screens above get it as a
        // String.
        assertEquals("人民广场", text(open(SFromInfoActivity.class, new Intent(beans).putExtra("key_type", 1)), R.id.tv_address));

        Intent place = new Intent().putExtra("key_lat", 31.2304).putExtra("key_lng", 121.4737).putExtra("key_address", "人民广场")
                .putExtra("key_address_detail", "人民大道120号").putExtra("key_name", "张三").putExtra("key_phone", "13912340102")
                .putExtra("key_type", 1);
        // These three screens read flat key_ extras instead of beans; each gets its own copy of
        // place.
        for (Class<? extends Activity> cls : Arrays.asList(QFromInfoActivity.class, SToInfoActivity.class, QToInfoActivity.class)) {
            assertEquals("人民广场", text(open(cls, new Intent(place)), R.id.tv_address));
        }
        // host keeps the last picker opened, QToAddressActivity, to hold the fragments added
        // below.
        FragmentActivity host = null;
        for (Class<? extends FragmentActivity> cls : Arrays.asList(SFromAddressActivity.class, SToAddressActivity.class,
                QFromAddressActivity.class, QToAddressActivity.class)) {
            host = open(cls, new Intent(place));
            assertFalse(host.isFinishing());
            // Each picker's pager holds two pages.
            assertEquals(2, ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter().getCount());
        }

        final NearAddressFragment near = new NearAddressFragment();
        near.setArguments(place.getExtras());
        Fragment history = new HistoryAddressFragment();
        // Both fragments are added without a container and at once through commitNow; the history
        // fragment must still create a view.
        host.getSupportFragmentManager().beginTransaction().add(near, null).add(history, null).commitNow();
        assertNotNull(history.getView());
        // The nearby list loads asynchronously from the place in its arguments; more than one row
        // is awaited.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) near.getView().findViewById(R.id.lv_content)).getCount() > 1;
            }
        });
    }

    @Test
    public void pickersOpenWithoutExtras() {
        signIn("13912340101", "123456");
        for (Class<? extends FragmentActivity> cls : Arrays.asList(SFromAddressActivity.class, SToAddressActivity.class,
                QFromAddressActivity.class, QToAddressActivity.class)) {
            // Opening with no extras at all must still build the two-page pager.
            FragmentActivity host = open(cls);
            assertEquals(2, ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter().getCount());
        }
    }

    @Test
    public void nearbyTabFollowsTheDraggedMap() {
        signIn("13912340101", "123456");
        QToAddressActivity picker = open(QToAddressActivity.class, new Intent().putExtra("key_lat", 31.2304)
                .putExtra("key_lng", 121.4737).putExtra("key_address", "人民广场"));
        ViewPager pager = (ViewPager) picker.findViewById(R.id.viewPager);
        // Takes the page-0 fragment from the pager's adapter and, from its view, the nearby list.
        final ListView near = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.lv_content);
        settle();
        // a drag to the west: the centre comes near 上海大剧院
        MapView map = (MapView) picker.findViewById(R.id.map);
        // Down at x 100 and up at x 400 on the same row is a 300-pixel drag to the right, which
        // moves the view to the west.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 200, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the first nearby row to be 上海大剧院, the place nearest the new centre.
                return near.getCount() > 0 && "上海大剧院".equals(((PoiItem) near.getItemAtPosition(0)).getTitle());
            }
        });
        // settle lets the camera stop before its centre is compared.
        settle();
        LatLng centre = map.getMap().getCameraPosition().target;
        LatLonPoint row = ((PoiItem) near.getItemAtPosition(0)).getLatLonPoint();
        // The first row's point equals the camera centre within 1e-9 degrees, so the list is
        // searched around the dragged centre.
        assertEquals(centre.latitude, row.getLatitude(), 1e-9);
        assertEquals(centre.longitude, row.getLongitude(), 1e-9);
    }

    @Test
    public void pickedAddressesBringTheirHouse() {
        signIn("13912340101", "123456");
        Intent order = new Intent().putExtra("key_order_type", "1").putExtra("key_lat_f", 31.2304).putExtra("key_lng_f", 121.4737)
                .putExtra("key_address_f", "人民广场").putExtra("key_building_f", "3楼").putExtra("key_name_f", "张三")
                .putExtra("key_phone_f", "13912340102").putExtra("key_lat_t", 31.24).putExtra("key_lng_t", 121.49)
                .putExtra("key_address_t", "外滩").putExtra("key_building_t", "5楼").putExtra("key_name_t", "李四")
                .putExtra("key_phone_t", "13912340103");
        // The confirm screen starts with both sides filled, each with a building.
        OrdersConfirmActivity confirm = open(OrdersConfirmActivity.class, order);
        Intent place = new Intent().putExtra("key_lat", 31.2300).putExtra("key_lng", 121.4600).putExtra("key_address", "梅龙镇广场")
                .putExtra("key_type", 1);
        // 8000 picks the sender anew, 9000 the receiver
        for (Class<? extends Activity> cls : Arrays.asList(QFromInfoActivity.class, QToInfoActivity.class)) {
            Activity info = open(cls, new Intent(place));
            // Each form gets the house 2号楼 and new contact details.
            type(info, R.id.et_house_num, "2号楼");
            type(info, R.id.et_name, "王五");
            type(info, R.id.et_phone, "13912340104");
            click(info, R.id.bt_confirm);
            int request = cls == QFromInfoActivity.class ? 8000 : 9000;
            // The form's result goes back to confirm as if confirm had started the form for that
            // request code.
            shadowOf(confirm).callOnActivityResult(request, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        }
        // The shown address is the place and the house joined with no space.
        assertEquals("梅龙镇广场2号楼", text(confirm, R.id.tv_mAddress));
        assertEquals("梅龙镇广场2号楼", text(confirm, R.id.tv_oAddress));
        // settle lets the requests started by the new addresses finish before the next screen
        // opens.
        settle();

        // buying for me: a receiver picked from the contacts (9000), who have no house number
        DeliveryBean to = bean("外滩", 31.24, 121.49);
        to.setHouse("5楼");
        OrdersActivity orders = open(OrdersActivity.class, new Intent().putExtra("key_from_bean", bean("人民广场", 31.2304, 121.4737))
                .putExtra("key_to_bean", to).putExtra("key_type", "3").putExtra("key_park_id", "1"));
        // The receiver bean's house 5楼 is appended to its address.
        assertEquals("外滩5楼", text(orders, R.id.tv_oAddress));
        // The contact result carries no house, so the address shows the place alone.
        shadowOf(orders).callOnActivityResult(9000, Activity.RESULT_OK, new Intent(place).putExtra("key_name", "王五")
                .putExtra("key_phone", "13912340104"));
        assertEquals("梅龙镇广场", text(orders, R.id.tv_oAddress));
        settle();
    }

    @Test
    public void leavingAPickerDestroysItsMap() {
        signIn("13912340101", "123456");
        Intent place = new Intent().putExtra("key_lat", 31.2304).putExtra("key_lng", 121.4737).putExtra("key_address", "人民广场")
                .putExtra("key_info_type", "1");
        for (Class<? extends Activity> cls : Arrays.asList(OrderAddressActivity.class, SFromAddressActivity.class,
                SToAddressActivity.class, QFromAddressActivity.class, QToAddressActivity.class)) {
            // setup runs create, start, resume and visible; the intent gets its class set so each
            // screen is built from an intent aimed at itself.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent(place).setClass(app, cls)).setup();
            idle();
            AMap map = ((MapView) screen.get().findViewById(R.id.map)).getMap();
            screen.get().finish();
            // Finishing first and then driving pause, stop and destroy matches a screen being
            // left.
            screen.pause().stop().destroy();
            // a destroyed map reports nothing more
            final boolean[] loaded = {false};
            // A listener set after destroy must not be called; the one-element array lets the
            // callback record a call.
            map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                public void onMapLoaded() {
                    loaded[0] = true;
                }
            });
            idle();
            // The class name labels which picker failed.
            assertFalse(cls.getSimpleName(), loaded[0]);
        }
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
        // The map gets the receiver bean's point, 外滩 at latitude 31.24.
        assertEquals(31.24, map.getDoubleExtra("key_lat", 0), 1e-9);
        SFromAddressActivity picker = next(SFromAddressActivity.class);
        ViewPager pager = (ViewPager) picker.findViewById(R.id.viewPager);
        final ListView near = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.lv_content);
        final int[] row = {-1};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Scans every row for 梅龙镇广场 on each poll; if it appears more than once, the last
                // index is kept.
                for (int i = 0; i < near.getCount(); i++) {
                    if ("梅龙镇广场".equals(((PoiItem) near.getItemAtPosition(i)).getTitle())) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // Picking that row finishes the picker with its place, which returnResult hands to the
        // form.
        near.performItemClick(null, row[0], row[0]);
        returnResult(info, picker);
        assertEquals("梅龙镇广场", text(info, R.id.tv_address));

        click(info, R.id.bt_confirm);
        // Confirming starts OrdersActivity with the picked place as the receiver bean.
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        DeliveryBean to = (DeliveryBean) orders.getSerializableExtra("key_to_bean");
        assertEquals("梅龙镇广场", to.getAddress());
        // The coordinates are those of 梅龙镇广场 as the picker's row gave them: 31.2300 and 121.4600.
        assertEquals(31.2300, to.getLat(), 1e-9);
        assertEquals(121.4600, to.getLng(), 1e-9);
    }

    /** The phone's address book, holding one number. */
    public static class AddressBook extends ContentProvider {
        /**
         * Reports a successful start; the provider holds no state.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection and selection and returns the same one-row cursor, with
            // a display-name column and a number column, for every query.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"王五", "13800138000"});
            return cursor;
        }

        /**
         * The remaining methods do nothing: no type, no insert, and zero rows changed.
         */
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
        // Registers AddressBook under the contacts authority, so the form's contact lookup reads
        // the fixed row.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Intent beans = new Intent().putExtra("key_from_bean", bean("人民广场", 31.2304, 121.4737))
                .putExtra("key_to_bean", bean("外滩", 31.24, 121.49));
        ToInfoActivity info = open(ToInfoActivity.class, new Intent(beans).putExtra("key_type", "2"));
        // The contact button starts a pick; its intent is taken and answered below.
        click(info, R.id.iv_contact);
        Intent pick = shadowOf(app).getNextStartedActivity();
        // The answer's data is a phone URI with id 1; AddressBook returns its row whatever the id.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        // Name and number come from that row.
        assertEquals("王五", text(info, R.id.et_name));
        assertEquals("13800138000", text(info, R.id.et_phone));
    }
}
