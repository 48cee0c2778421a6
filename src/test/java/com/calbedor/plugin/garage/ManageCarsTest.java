/*
 * Tests the car chooser screen against cars held in the stub Store. The car helper adds one record
 * per call: carid is autoid + 500, certid is autoid × 10, specid 0 gives an empty spec name, and
 * the plate ends in the last digit of autoid. openWithCars seeds three cars (the default with a
 * spec, a non-default with a spec, and one without a spec) and waits until all three rows load.
 * The tests check each row's label, setting a new default, the editor intents and their request
 * codes, and the failure result an H5 caller receives.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.plugin.garage.bean.MyCarEntity;
import com.calbedor.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ManageCarsTest {

    @After
    public void tearDown() {
        TestHost.signOut();
    }

    static JsonObject car(Store.User user, int autoid, int specid, int isDefault) {
        JsonObject car = new JsonObject();
        car.addProperty("autoid", String.valueOf(autoid));
        car.addProperty("carid", String.valueOf(autoid + 500));
        car.addProperty("brandid", 33);
        car.addProperty("brandname", "奥迪");
        car.addProperty("seriesid", 18);
        car.addProperty("seriesname", "A4L");
        car.addProperty("specid", specid);
        car.addProperty("specname", specid == 0 ? "" : "2024款 40 TFSI");
        // Only the last digit of autoid is used, so autoid 12 gives a plate ending in 2.
        car.addProperty("carnumber", "京A1234" + autoid % 10);
        car.addProperty("enginenum", "");
        car.addProperty("framenum", "");
        car.addProperty("isdefaultcar", isDefault);
        // Used in the edit URI; autoid 2 gives certid=20.
        car.addProperty("certid", autoid * 10);
        user.cars.add(car);
        return car;
    }

    /**
     * Builds a fresh row view from the adapter, whose clicks still reach the screen's handlers, as
     * the tests below show.
     */
    private static View row(Activity screen, int position) {
        ListView list = ((AHRefreshableListView) screen.findViewById(R.id.garage_choose_car_list_listview)).getListView();
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private static String bottom(View row) {
        return ((TextView) row.findViewById(R.id.garage_choose_car_list_item_bottom_tv)).getText().toString();
    }

    private Activity openWithCars(Store.User user, String query) throws Exception {
        car(user, 1, 100, 1);
        car(user, 2, 200, 0);
        car(user, 3, 0, 0);
        Activity screen = TestHost.open("autohome://garage/garagechoosecar" + query);
        ListView list = ((AHRefreshableListView) screen.findViewById(R.id.garage_choose_car_list_listview)).getListView();
        TestHost.await(() -> list.getAdapter().getCount() == 3);
        return screen;
    }

    @Test
    public void listLabelsTheDefaultCarAndSettingAnotherOneSavesIt() throws Exception {
        Store.User user = TestHost.signInUser();
        Activity screen = openWithCars(user, "?fromsource=0");
        // The default car, a non-default car and the car with specid 0 each get a different bottom
        // label.
        assertEquals("常用车辆", bottom(row(screen, 0)));
        assertEquals("设为常用车", bottom(row(screen, 1)));
        assertEquals("完善车辆信息", bottom(row(screen, 2)));

        // Pressing row 1's label makes car 2 the default and clears car 1. The screen then
        // finishes with RESULT_OK and a JSON reply in native_async_dat.
        row(screen, 1).findViewById(R.id.garage_choose_car_list_item_bottom_tv).performClick();
        TestHost.await(screen::isFinishing);
        assertEquals(1, user.cars.get(1).get("isdefaultcar").getAsInt());
        assertEquals(0, user.cars.get(0).get("isdefaultcar").getAsInt());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("{\"returncode\":0,\"message\":\"设置成功\"}", shadow.getResultIntent().getStringExtra("native_async_dat"));
    }

    @Test
    public void settingADefaultClearsAnOldDefaultWhoseRowWasNeverShown() throws Exception {
        Store.User user = TestHost.signInUser();
        // Twelve cars, where only the twelfth is the default.
        for (int autoid = 1; autoid <= 12; autoid++) {
            car(user, autoid, 100 + autoid, autoid == 12 ? 1 : 0);
        }
        Activity screen = TestHost.open("autohome://garage/garagechoosecar");
        ListView list = ((AHRefreshableListView) screen.findViewById(R.id.garage_choose_car_list_listview)).getListView();
        TestHost.await(() -> list.getAdapter().getCount() == 12);
        // Makes the first car the default. Every adapter item is checked below, including the
        // twelfth, whose flag must drop to 0.
        row(screen, 0).findViewById(R.id.garage_choose_car_list_item_bottom_tv).performClick();
        for (int i = 0; i < 12; i++) {
            assertEquals(i == 0 ? 1 : 0, ((MyCarEntity) list.getAdapter().getItem(i)).getIsdefaultcar());
        }
    }

    @Test
    public void addButtonAndRowOpenTheCarEditor() throws Exception {
        Activity screen = openWithCars(TestHost.signInUser(), "");
        // The add button starts request 109 with the URL-encoded RN route and setdefaultcar=0.
        screen.findViewById(R.id.common_top_nav_right_img2).performClick();
        ShadowActivity.IntentForResult add = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(109, add.requestCode);
        assertEquals("autohome://rninsidebrowser?url=" + URLEncoder.encode(
                "rn://CarService_GarageRN/AddOrUpdateCar?fromsource=1&setdefaultcar=0", "utf-8"), add.intent.getDataString());

        // The top of a row opens the editor for that car, with its autoid and certid (2 and 20 for
        // row 1).
        row(screen, 1).findViewById(R.id.garage_choose_car_list_item_top).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("autohome://rninsidebrowser?url=" + URLEncoder.encode(
                "rn://CarService_GarageRN/AddOrUpdateCar?fromsource=1&autoid=2&certid=20", "utf-8"), edit.getDataString());
        // For the car with specid 0, the bottom label starts the editor with request code 129
        // instead.
        row(screen, 2).findViewById(R.id.garage_choose_car_list_item_bottom_tv).performClick();
        ShadowActivity.IntentForResult fulfil = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(129, fulfil.requestCode);
    }

    @Test
    public void anH5CallerGetsTheFailureJson() throws Exception {
        TestHost.signInUser();
        String api = TestHost.server().url();
        // Port 1 on localhost refuses connections, so the car list request fails; the finally
        // block restores the stub server's address.
        System.setProperty("garage.api", "http://127.0.0.1:1");
        try {
            Activity screen = TestHost.open("autohome://garage/garagechoosecar?fromsource=1");
            // With fromsource=1 the failure is returned as a result intent, and its returncode is
            // the string "1", not a number.
            TestHost.await(() -> shadowOf(screen).getResultIntent() != null);
            assertEquals("{\"returncode\":\"1\",\"message\":\"获取爱车列表失败\"}",
                    shadowOf(screen).getResultIntent().getStringExtra("native_async_dat"));
            assertTrue(screen.findViewById(R.id.garage_choose_car_list_errorLayout).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("garage.api", api);
        }
    }
}
