/*
 * Robolectric tests of the garage screens: the car list, the certified list, adding, editing and
 * deleting a car, the violation city chooser and the violation-data supply screen. Most tests fill
 * the signed-in user's server store through car() or CertificationTest.cert, open the garage by
 * URI or a screen directly, and follow taps by reopening the intents those taps started.
 * loadCities must run before screens that read the city rules from HttpCacheDb. tearDown signs out
 * and clears the located-city property some tests set.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.plugin.garage.common.bean.VioCityEntity;
import com.calbedor.plugin.garage.common.bean.VioProvinceEntity;
import com.calbedor.plugin.garage.common.choosecity.VioChooseCityActivity;
import com.calbedor.plugin.garage.common.choosecity.VioCityConfigService;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.ui.GarageAddOrUpdateCarActivity;
import com.calbedor.plugin.garage.ui.SupplyVioCarActivity;
import com.calbedor.stubs.server.GarageServer;
import com.calbedor.stubs.server.Store;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GarageTest {

    @After
    public void tearDown() {
        TestHost.signOut();
        // Clears the located-city override that the add tests set, so later tests see no city.
        System.clearProperty("garage.location.cityid");
    }

    /**
     * Adds a car to the user's store record and returns it for later checks. carid is autoid plus
     * 500, so autoid 7 gets 507, and the first car added becomes the default. iscomplete starts at
     * 0, and a specid of 0 leaves specname empty.
     */
    private static JsonObject car(Store.User user, int autoid, int specid, String plate, String cityIds) {
        JsonObject car = new JsonObject();
        // Integer fields as name and value pairs, cast back when added.
        for (Object[] f : new Object[][]{{"autoid", autoid}, {"carid", autoid + 500}, {"brandid", 1}, {"seriesid", 614},
                {"specid", specid}, {"isdefaultcar", user.cars.isEmpty() ? 1 : 0}, {"iscomplete", 0}}) {
            car.addProperty((String) f[0], (Integer) f[1]);
        }
        car.addProperty("brandname", "大众");
        car.addProperty("seriesname", "朗逸");
        car.addProperty("specname", specid == 0 ? "" : "2024款 1.5L 自动新逸版");
        car.addProperty("carnumber", plate);
        car.addProperty("querycityids", cityIds);
        user.cars.add(car);
        return car;
    }

    /** Loads the violation-query city configuration from the server into the cache the screens read. */
    private static void loadCities() throws Exception {
        // The timestamp is refreshed before update; the await then ends only once the cache holds
        // a body under the service's TAG.
        VioCityConfigService.getInstance().updateTimeStamp();
        VioCityConfigService.getInstance().update();
        TestHost.await(() -> HttpCacheDb.getInstance().search(VioCityConfigService.TAG)[1] != null);
    }

    private static ListView list(Activity garage, int id, int rows) throws Exception {
        ListView list = ((AHRefreshableListView) garage.findViewById(id)).getListView();
        // The adapter counts one footer item too, so rows = 2 needs a count of at least 3.
        TestHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > rows); // and the footer
        return list;
    }

    /** The intent as the system delivers it: its extras parcelled, so the screen holds copies of the caller's. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row with no view to reuse, so it reflects the adapter's data at the time
        // of the call.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A tap more than 2 s after the screen's last one: its buttons ignore a sooner one. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        // 2001 ms of real time, one more than the 2 s the buttons ignore.
        Thread.sleep(2001);
        screen.findViewById(id).performClick();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The violation plug-in's data provider, as far as the garage reaches it: it keeps the URIs it is asked. */
    public static class ViolationData extends ContentProvider {
        /**
         * Static, so it outlives a test and each user must clear it; copy-on-write lets the test
         * read it while getType adds from another thread.
         */
        static final List<Uri> ASKED = new CopyOnWriteArrayList<>();

        @Override public boolean onCreate() {
            return true;
        }

        @Override public String getType(Uri uri) {
            ASKED.add(uri);
            // Null gives the garage no answer; only the asked URI matters here.
            return null;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void garageListsTheServersCarsWithVerifyOrSupply() throws Exception {
        Store.User user = TestHost.signInUser();
        ViolationData.ASKED.clear();
        // Registered under the violation plug-in's authority, so the garage's call lands here.
        Robolectric.setupContentProvider(ViolationData.class, "com.calbedor.plugin.violation.data.violation");
        // A username holding + and & checks that the cars parameter keeps them intact.
        car(user, 1, 62001, "京A11111", "").addProperty("username", "li+wang&co");
        // specid 0 and an empty plate, the case that gets the supply button.
        car(user, 2, 0, "", "");
        Activity garage = TestHost.open("autohome://garage");
        // Two cars, so the count must exceed 2 with the footer.
        ListView cars = list(garage, R.id.owner_garage_my_car_list_listview, 2);
        View first = row(cars, 0);
        View second = row(cars, 1);
        assertEquals("京A11111", text(first, R.id.garage_mycar_list_item_car_number));
        assertEquals("大众 朗逸 2024款 1.5L 自动新逸版", text(first, R.id.garage_mycar_list_item_car_spec_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.garage_mycar_list_item_verify_btn).getVisibility());
        assertEquals("未知车牌", text(second, R.id.garage_mycar_list_item_car_number));
        assertEquals(View.VISIBLE, second.findViewById(R.id.garage_mycar_list_item_supply_btn).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.garage_mycar_list_item_verify_btn).getVisibility());
        // The violation plug-in gets the list whole, whatever its fields hold.
        TestHost.await(() -> !ViolationData.ASKED.isEmpty());
        // getQueryParameter decodes the value, so the quoted username must come back with its +
        // and & as they were.
        assertTrue(ViolationData.ASKED.get(0).getQueryParameter("cars").contains("\"li+wang&co\""));
        // A finger's pull at the top of the list loads it again.
        car(user, 3, 62001, "京A33333", "");
        TestHost.drag(cars, 300);
        TestHost.await(() -> cars.getAdapter().getCount() > 3);

        // 补充资料 opens the car in the fulfil mode; back in the garage, its chosen spec shows.
        row(cars, 1).findViewById(R.id.garage_mycar_list_item_supply_btn).performClick();
        // The supply button on row 1 opens the add or update screen with a parcelled copy of its
        // intent.
        Activity fulfil = TestHost.open(GarageAddOrUpdateCarActivity.class, delivered(shadowOf(garage).getNextStartedActivity()));
        fulfil.findViewById(R.id.garage_add_car_06_series).performClick();
        TestHost.chooseModel(fulfil, 5, 1, 1);
        type(fulfil, R.id.garage_add_car_02_brandnum, "B22222");
        type(fulfil, R.id.garage_add_car_04_enginenum, "e2");
        tap(fulfil, R.id.garage_add_car_submit);
        TestHost.await(fulfil::isFinishing);
        // Pausing and resuming the garage runs its resume path, and the await below depends on it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(garage);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(garage);
        // Reads whatever spec the server stored for the second car, so the check does not depend
        // on chooseModel's pick.
        String spec = user.cars.get(1).get("specname").getAsString();
        TestHost.await(() -> text(row(cars, 1), R.id.garage_mycar_list_item_car_spec_name).endsWith(spec));
    }

    @Test
    public void certifiedTabLabelsEachStatusAndDeletesAFailedCertification() throws Exception {
        Store.User user = TestHost.signInUser();
        // Statuses 1 to 4 give one certification each, in list order.
        for (int status = 1; status <= 4; status++) {
            CertificationTest.cert(user, status);
        }
        // Index 2 holds the status-3, failed certification; a second failed one goes fifth, at
        // index 4.
        JsonObject failed = user.certs.get(2);
        JsonObject failedToo = CertificationTest.cert(user, 3);
        // type=1 opens the certified tab, page 1 of the pager.
        Activity garage = TestHost.open("autohome://garage?type=1");
        assertEquals(1, ((ViewPager) garage.findViewById(R.id.owner_garage_list_container)).getCurrentItem());
        ListView certs = list(garage, R.id.owner_garage_verify_car_list_listview, 4);
        String[] labels = {"认证车主审核中", "已认证", "未通过认证，照片不清晰", "认证车型待完善"};
        for (int i = 0; i < 4; i++) {
            View row = row(certs, i);
            assertEquals(labels[i], text(row, R.id.garage_verify_car_list_item_car_status));
            // Only the failed certification, row 2, gets delete and verify; only status 4, row 3,
            // gets supply.
            assertEquals(i == 2, row.findViewById(R.id.garage_verify_car_list_item_right_del).getVisibility() == View.VISIBLE);
            assertEquals(i == 2, row.findViewById(R.id.garage_verify_car_list_item_verify_btn).getVisibility() == View.VISIBLE);
            assertEquals(i == 3, row.findViewById(R.id.garage_verify_car_list_item_supply_btn).getVisibility() == View.VISIBLE);
        }
        // Reopened with the server unreachable, the tab shows the rows kept for this user.
        String api = System.getProperty("garage.api");
        // With the API pointed at an unreachable port, the reopened tab can only show rows cached
        // for this user; finally restores the base so later requests reach the server.
        System.setProperty("garage.api", "http://127.0.0.1:1");
        try {
            Activity offline = TestHost.open("autohome://garage?type=1");
            list(offline, R.id.owner_garage_verify_car_list_listview, 4);
        } finally {
            System.setProperty("garage.api", api);
        }
        row(certs, 2).findViewById(R.id.garage_verify_car_list_item_right_del).performClick();
        TestHost.tapInDialog("确定");
        // A second deletion confirmed before the first one's reply removes its own row.
        row(certs, 4).findViewById(R.id.garage_verify_car_list_item_right_del).performClick();
        TestHost.tapInDialog("确定");
        TestHost.await(() -> !user.certs.contains(failed) && !user.certs.contains(failedToo));
        // Five certifications minus the two failed ones leave 3.
        assertEquals(3, user.certs.size());
        // Three rows plus the footer.
        TestHost.await(() -> certs.getAdapter().getCount() == 4);
        for (int i = 0; i < 3; i++) {
            // With row 2 gone, the status-4 certification moves up to index 2, so its label is
            // labels[3].
            assertEquals(labels[i == 2 ? 3 : i], text(row(certs, i), R.id.garage_verify_car_list_item_car_status));
        }
    }

    @Test
    public void addingACarNeedsALongEnoughPlateAndTheCitysNumbers() throws Exception {
        Store.User user = TestHost.signInUser();
        GarageServer server = TestHost.server();
        // A fresh install: the first open knows the shipped city rules.
        HttpCacheDb.getInstance().delete(VioCityConfigService.TAG);
        // The located city id the add screen reads; tearDown clears it.
        System.setProperty("garage.location.cityid", "120100");
        Activity garage = TestHost.open("autohome://garage");
        garage.findViewById(R.id.common_top_nav_right_img2).performClick();
        Activity add = TestHost.next(garage);
        TestHost.chooseModel(add, 5, 1, 1);
        // The located city needs no engine or frame number, only the query site's account.
        assertTrue(add.findViewById(R.id.garage_add_car_03_violationcity).isShown());
        assertEquals("交管网用户名", ((EditText) add.findViewById(R.id.garage_add_car_051_username)).getHint().toString());
        assertTrue(add.findViewById(R.id.garage_add_car_051_username).isShown());
        assertFalse(add.findViewById(R.id.garage_add_car_04_enginenum).isShown());

        add.findViewById(R.id.garage_add_car_03_violationcity).performClick();
        Activity cities = TestHost.next(add);
        // After tapping Tianjin, the located city, and then Guangzhou, only Guangzhou stays
        // chosen, as the label below shows.
        tapCity(cities, "天津", "天津");
        tapCity(cities, "广东", "广州");
        cities.findViewById(R.id.common_top_nav_right_txt).performClick();
        TestHost.back(add, cities);
        assertEquals("广州", ((TextView) add.findViewById(R.id.garage_add_car_03_violationcity)).getText().toString());
        // The chosen city asks for a frame number, so its field appears.
        assertEquals(View.VISIBLE, add.findViewById(R.id.garage_add_car_framenum_layout).getVisibility());

        type(add, R.id.garage_add_car_02_brandnum, "B1234");
        // A five-character plate is refused before any request, so the server's received count
        // stays the same.
        int sent = server.received.size();
        tap(add, R.id.garage_add_car_submit);
        assertEquals("车牌号至少6位", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received.size());

        type(add, R.id.garage_add_car_02_brandnum, "B12345");
        type(add, R.id.garage_add_car_04_enginenum, "e12345");
        type(add, R.id.garage_add_car_05_framenum, "f12345");
        tap(add, R.id.garage_add_car_submit);
        TestHost.await(add::isFinishing);
        JsonObject car = user.cars.get(0);
        // The plate gains its province prefix, and the engine number is upper-cased, e12345
        // becoming E12345.
        assertEquals("京B12345", car.get("carnumber").getAsString());
        assertEquals("440100", car.get("querycityids").getAsString());
        assertEquals("E12345", car.get("enginenum").getAsString());
        // The stored car is marked complete.
        assertEquals(1, car.get("iscomplete").getAsInt());
        TestHost.back(garage, add);
        ListView cars = list(garage, R.id.owner_garage_my_car_list_listview, 1);
        assertEquals("京B12345", text(row(cars, 0), R.id.garage_mycar_list_item_car_number));
    }

    /** Opens the province in the city chooser and taps the city in its drawer. */
    private static void tapCity(Activity chooser, String province, String city) {
        ListView provinces = ((AHQuickIndexListView) chooser.findViewById(R.id.vio_choose_city_province_listview)).getListView();
        // Items that are not VioProvinceEntity are skipped; a matching click opens that province's
        // cities in the drawer.
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            Object item = provinces.getAdapter().getItem(i);
            if (item instanceof VioProvinceEntity && ((VioProvinceEntity) item).getName().equals(province)) {
                provinces.performItemClick(provinces.getAdapter().getView(i, null, provinces), i, i);
            }
        }
        ListView cities = chooser.findViewById(R.id.vio_choose_city_drawer_content);
        // If no name matches, nothing is clicked and no error is raised.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if (((VioCityEntity) cities.getAdapter().getItem(i)).getName().equals(city)) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
    }

    private static String latestToast() {
        // These toasts carry a view whose first child must be the TextView holding the message.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void cityChooserRefusesAnUnsupportedCityAndMoreThanThree() throws Exception {
        loadCities();
        Bundle allData = new Bundle();
        // The chooser starts with two cities already chosen through the allData bundle.
        allData.putString("cityIds", "440100,440300");
        Activity chooser = TestHost.open(VioChooseCityActivity.class, new Intent().putExtra("allData", allData));
        // Refused as unsupported, so the choice stays at two.
        tapCity(chooser, "江苏", "南京");
        assertEquals("抱歉，暂不支持此城市，正在努力完善中！", latestToast());
        // Suzhou makes three; Shanghai would be a fourth and is refused.
        tapCity(chooser, "江苏", "苏州");
        tapCity(chooser, "上海", "上海");
        assertEquals("抱歉，目前您最多可以选择3个城市！", latestToast());
        chooser.findViewById(R.id.common_top_nav_right_txt).performClick();
        // The result keeps the order of choice, with the new id appended.
        assertEquals("440100,440300,320500",
                shadowOf(chooser).getResultIntent().getBundleExtra("allData").getString("cityIds"));
    }

    @Test
    public void editingAndDeletingACarChangeTheStore() throws Exception {
        Store.User user = TestHost.signInUser();
        loadCities();
        JsonObject car = car(user, 7, 62001, "京A11111", "110100");
        Activity garage = TestHost.open("autohome://garage");
        row(list(garage, R.id.owner_garage_my_car_list_listview, 1), 0)
                .findViewById(R.id.garage_mycar_list_item_top).performClick();
        Intent edit = shadowOf(garage).getNextStartedActivity();
        Activity screen = TestHost.open(GarageAddOrUpdateCarActivity.class, edit);
        // Typed in lower case and stored upper-cased, while the plate stays as it was.
        type(screen, R.id.garage_add_car_04_enginenum, "abc999");
        screen.findViewById(R.id.garage_add_car_submit).performClick();
        TestHost.await(screen::isFinishing);
        assertEquals("ABC999", car.get("enginenum").getAsString());
        assertEquals("京A11111", car.get("carnumber").getAsString());

        // Reopening the same intent edits the car again; the top-right action deletes it after the
        // confirmation.
        Activity again = TestHost.open(GarageAddOrUpdateCarActivity.class, edit);
        again.findViewById(R.id.common_top_nav_right_txt).performClick();
        TestHost.tapInDialog("确定");
        TestHost.await(again::isFinishing);
        assertTrue(user.cars.isEmpty());
    }

    @Test
    public void addingFromDiscoveryReturnsOkAndMakesTheCarDefault() throws Exception {
        Store.User user = TestHost.signInUser();
        car(user, 1, 62001, "京A11111", "");
        HttpCacheDb.getInstance().delete(VioCityConfigService.TAG);
        System.setProperty("garage.location.cityid", "120100");
        // Opened with the discovery type, as that entry would start it.
        Activity add = TestHost.open(GarageAddOrUpdateCarActivity.class, new Intent().putExtra(
                GarageAddOrUpdateCarActivity.PARAM_TAG_FROM_TYPE, GarageAddOrUpdateCarActivity.FROM_DISCOVERY_ADD_CAR));
        TestHost.chooseModel(add, 5, 1, 1);
        type(add, R.id.garage_add_car_02_brandnum, "D12345");
        type(add, R.id.garage_add_car_051_username, "u1");
        type(add, R.id.garage_add_car_052_pwd, "p1");
        // The server is busy for a moment; the save waits for it within the timeout the screen asks for.
        synchronized (TestHost.server().store) {
            add.findViewById(R.id.garage_add_car_submit).performClick();
            Thread.sleep(300);
        }
        // The new car is second in the list but becomes the default, with isdefaultcar set to 1.
        TestHost.await(() -> user.cars.size() == 2 && user.cars.get(1).get("isdefaultcar").getAsInt() == 1);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void supplyingViolationDataSendsIt() throws Exception {
        Store.User user = TestHost.signInUser();
        GarageServer server = TestHost.server();
        loadCities();
        // No plate and two query cities.
        JsonObject car = car(user, 9, 62001, "", "110100,120100");
        Activity garage = TestHost.open("autohome://garage");
        row(list(garage, R.id.owner_garage_my_car_list_listview, 1), 0)
                .findViewById(R.id.garage_mycar_list_item_violation_btn).performClick();
        Activity supply = TestHost.open(SupplyVioCarActivity.class,
                shadowOf(garage).getNextStartedActivity());
        // The two city ids show as names joined by a space.
        assertEquals("北京 天津", text(supply.getWindow().getDecorView(), R.id.garage_supply_vio_car_03_violationcity));
        type(supply, R.id.garage_supply_vio_car_02_brandnum, "C54321");
        // Submitting without an engine number raises the engine prompt.
        supply.findViewById(R.id.garage_supply_vio_car_submit).performClick();
        assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());
        type(supply, R.id.garage_supply_vio_car_04_enginenum, "x7");
        // Tianjin's query site asks for its account, as the add/edit screen does.
        assertEquals("交管网用户名", ((EditText) supply.findViewById(R.id.garage_supply_vio_car_051_username)).getHint().toString());
        type(supply, R.id.garage_supply_vio_car_051_username, "u1");
        type(supply, R.id.garage_supply_vio_car_052_pwd, "p1");
        supply.findViewById(R.id.garage_supply_vio_car_submit).performClick();
        TestHost.await(supply::isFinishing);
        // The modify request reached the server.
        assertTrue(server.received.contains("/platform/platform_v8.2.0/api/carport/car/modify"));
        // The plate gains the prefix, x7 is upper-cased, and the car is marked complete with its
        // query cities kept.
        assertEquals("京C54321", car.get("carnumber").getAsString());
        assertEquals("X7", car.get("enginenum").getAsString());
        assertEquals("u1", car.get("username").getAsString());
        assertEquals(1, car.get("iscomplete").getAsInt());
        assertFalse(car.get("querycityids").getAsString().isEmpty());
    }
}
