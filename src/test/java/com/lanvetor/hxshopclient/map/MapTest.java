/*
 * Robolectric tests that drive the address-picking map screen from each caller and check what
 * comes back. openMap seeds the location service with a last known GPS fix and then builds the
 * screen, so the address label is already resolved when a test looks at it. ok presses confirm and
 * returns the result intent. A test replays that intent into the caller with receiveResult, which
 * lets it check the JS callback, the test screen's toast or the place chosen on the search screen.
 * idle runs after each step whose effect is posted to the main looper.
 */
package com.lanvetor.hxshopclient.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.facebook.react.bridge.Callback;
import com.lanvetor.hxshopclient.MainActivity;
import com.lanvetor.hxshopclient.StartApp;
import com.lanvetor.hxshopclient.R;
import com.lanvetor.hxshopclient.TestActivity;
import com.lanvetor.hxshopclient.model.AddressModel;
import com.lanvetor.hxshopclient.nativemodule.ShopAddressSelected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * The label expected for the seeded fix has province, city and district on the first line,
     * then street and building after the newline. The JS callback in the first test gets these as
     * separate strings: "湖北省", "武汉市", "武昌区" and the remainder.
     */
    private static final String HHL = "湖北省武汉市武昌区\n中华路街道蛇山西山坡特1号黄鹤楼";

    private static void idle() {
        // Runs every task queued on the main looper. Without it, work posted by setup() or by a
        // text change would not have happened yet when the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the map screen from the intent with a last known GPS fix at 黄鹤楼. */
    private static MapActivity openMap(Intent intent) {
        // The fix is registered before buildActivity, so it is already in place when setup() runs
        // the screen's create/start/resume lifecycle.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5446);
        fix.setLongitude(114.3020);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // setup() takes the activity through create, start and resume, so its views exist and the
        // first location read has been made.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();
        return map;
    }

    private static String label(Activity a) {
        // position_tv holds the text that the screen shows for the currently picked place, for
        // example HHL.
        return ((TextView) a.findViewById(R.id.position_tv)).getText().toString();
    }

    private static Intent ok(MapActivity map) {
        // Confirm only finishes with RESULT_OK once a fix exists. Before that, the same click just
        // toasts (see okLocateAndZoomLimitsBeforeAFix), so call this only on a screen opened
        // through openMap.
        map.findViewById(R.id.ok_btn).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        return shadowOf(map).getResultIntent();
    }

    private static void icon(ImageView v, int res, boolean clickable) {
        // The zoom buttons swap to a different drawable and stop being clickable at their limit,
        // so both the source resource and clickability are checked.
        assertEquals(res, shadowOf(v.getDrawable()).getCreatedFromResId());
        assertEquals(clickable, v.isClickable());
    }

    @Test
    public void mainPicksAShopAddressForTheJsCallback() throws Exception {
        MainActivity main = (MainActivity) StartApp.startFromLauncher();
        // The callback is an anonymous class, which can only capture effectively final locals, so
        // the args are written into the slot of a final one-element array.
        final Object[][] got = new Object[1][];
        main.getCurrentReactContext().getNativeModule(ShopAddressSelected.class).pushToSelectShopAddressPage(new Callback() {
            public void invoke(Object... args) {
                got[0] = args;
            }
        });
        // The module starts the map for a result; opening the map with that same intent checks the
        // caller's request, including the starting zoom of 16.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        MapActivity map = openMap(started.intent);
        assertEquals(16f, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().zoom, 0);
        assertEquals(HHL, label(map));
        // Replaying under the original request intent routes the map's result back to the module.
        // The coordinates arrive as strings of the doubles, so the seeded 114.3020 becomes
        // "114.302".
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, ok(map));
        assertArrayEquals(new Object[]{"30.5446", "114.302", "湖北省", "武汉市", "武昌区", "中华路街道蛇山西山坡特1号黄鹤楼"}, got[0]);
    }

    @Test
    public void okLocateAndZoomLimitsBeforeAFix() {
        // No last known location is seeded here, so the screen has no fix when the buttons are
        // pressed.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        map.findViewById(R.id.ok_btn).performClick();
        assertEquals(map.getString(R.string.map_loading), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        map.findViewById(R.id.getlocation).performClick();
        assertEquals("正在定位..请稍候..", ShadowToast.getTextOfLatestToast());
        ImageView in = (ImageView) map.findViewById(R.id.zoom_in), out = (ImageView) map.findViewById(R.id.zoom_out);
        // Nine zoom-in presses reach the upper limit, and one zoom-out re-enables the button. From
        // there, thirteen more zoom-outs leave the out button enabled and the fourteenth disables
        // it, so the lower limit lies fifteen presses below the upper one.
        for (int i = 10; i < 19; i++) in.performClick();
        icon(in, R.drawable.ic_magnifying, false);
        out.performClick();
        icon(in, R.drawable.btn_map_zoom_in, true);
        for (int i = 18; i > 5; i--) out.performClick();
        icon(out, R.drawable.btn_map_zoom_out, true);
        out.performClick();
        icon(out, R.drawable.ic_letting, false);
        in.performClick();
        icon(out, R.drawable.btn_map_zoom_out, true);
    }

    private static String titles(ListView list) {
        List<Object> t = new ArrayList<>();
        // Each adapter row is a Map, and its "item" value is the title shown, so the list prints
        // as "[黄鹤楼, ...]" for comparison.
        for (int i = 0; i < list.getAdapter().getCount(); i++) t.add(((Map) list.getAdapter().getItem(i)).get("item"));
        return t.toString();
    }

    @Test
    public void searchListsPlacesAndTheTappedOneReachesTheMap() {
        MapActivity map = openMap(new Intent());
        map.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        // The search screen gets the city of the current fix in the CITY extra; the seeded fix
        // yields "武汉市".
        assertEquals("武汉市", intent.getStringExtra(MapActivity.CITY));
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
        idle();
        ListView list = (ListView) search.findViewById(R.id.tip_lv);
        TextView error = (TextView) search.findViewById(R.id.error);
        EditText field = (EditText) search.findViewById(R.id.title2);
        assertEquals("[黄鹤楼, 辛亥革命武昌起义纪念馆, 户部巷, 武昌火车站]", titles(list));
        // Text that matches nothing shows the error view and hides the list; a match such as "博物"
        // brings the list back and hides the error again.
        field.setText("无此地");
        idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        field.setText("博物");
        idle();
        assertEquals("[湖北省博物馆]", titles(list));
        assertEquals(View.GONE, error.getVisibility());
        // No idle is needed here: clearing the text hides the list at once.
        field.setText("");
        assertEquals(View.GONE, list.getVisibility());
        field.setText("户部");
        idle();
        // Taps row 0 of the "户部" results. The search screen finishes, and after idling the
        // still-open map shows that place, whose AddressModel goes back under "map_data" with
        // latitude 30.5478.
        list.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        idle();
        assertEquals("湖北省武汉市武昌区\n自由路户部巷", label(map));
        AddressModel picked = ok(map).getParcelableExtra("map_data");
        assertEquals("自由路户部巷", picked.address());
        assertEquals(30.5478, picked.latlng().getLatitude(), 0);
    }

    @Test
    public void testScreenToastsTheChosenAddress() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // btn_map starts the map for a result. Once the result is replayed, the test screen toasts
        // only the street part of the address, the text after the newline in HHL.
        test.findViewById(R.id.btn_map).performClick();
        ShadowActivity.IntentForResult started = shadowOf(test).getNextStartedActivityForResult();
        shadowOf(test).receiveResult(started.intent, Activity.RESULT_OK, ok(openMap(started.intent)));
        assertEquals("中华路街道蛇山西山坡特1号黄鹤楼", ShadowToast.getTextOfLatestToast());
    }
}
