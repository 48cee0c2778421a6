/*
 * Robolectric tests of the garage games screen. Every test signs a user in, fills that user's
 * server store with cars and service records, and opens the screen by its URI. openMyCar is the
 * shared setup: it adds two cars with the second as default, one insurance record (type 1) and two
 * maintenance records (type 2) for that car, then waits for the default car to show. Taps into the
 * insurance and maintenance screens are followed by taking the intent the shadow activity recorded
 * and opening it through TestHost. tearDown signs out, so no login carries over into the next
 * test.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.plugin.garage.games.bean.GarageGameServerBean;
import com.calbedor.plugin.garage.games.ui.GarageInsuranceActivity;
import com.calbedor.plugin.garage.games.ui.GarageMaintainAddActivity;
import com.calbedor.plugin.garage.games.ui.GarageMaintainCarActivity;
import com.calbedor.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class GamesGarageTest {

    /**
     * The query parameter shrinks the window's height, and the scrolling check in the first test
     * depends on that.
     */
    private static final String GAMES = "autohome://garage/garagegamescar?key_activity_height=80";
    /**
     * Set 100 days before today, so the renewal a year later falls about 265 days ahead (266
     * across a leap day), always a positive count.
     */
    private static final LocalDate INSURED = LocalDate.now().minusDays(100);

    @After
    public void tearDown() {
        TestHost.signOut();
    }

    /**
     * Appends a car to the user's store record. carid and specid are built by prefixing 7 and 3 to
     * autoid, so autoid "12" gives carid "712" and specid "312". specname is the series name plus
     * a fixed model-year suffix.
     */
    private static void car(Store.User user, String autoid, String series, int isDefault) {
        JsonObject car = new JsonObject();
        car.addProperty("autoid", autoid);
        car.addProperty("carid", "7" + autoid);
        car.addProperty("specid", "3" + autoid);
        car.addProperty("seriesname", series);
        car.addProperty("specname", series + " 2024款");
        car.addProperty("isdefaultcar", isDefault);
        user.cars.add(car);
    }

    /**
     * Appends a service record with the date in ext1. ext2, the mileage, is added only when
     * non-null, so the insurance record built in openMyCar has no ext2.
     */
    private static void service(Store.User user, String autoid, int type, String date, String mileage) {
        JsonObject record = new JsonObject();
        record.addProperty("autoid", autoid);
        record.addProperty("type", type);
        record.addProperty("ext1", date);
        if (mileage != null) {
            record.addProperty("ext2", mileage);
        }
        user.services.add(record);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private Activity openMyCar(Store.User user) throws Exception {
        // Car 11 comes first in the list, so when car 12 shows, the screen chose it by
        // isdefaultcar and not by position.
        car(user, "11", "宝来", 0);
        car(user, "12", "卡罗拉", 1);
        service(user, "12", 1, INSURED.toString(), null);
        service(user, "12", 2, "2026-01-05", "5000");
        service(user, "12", 2, "2026-06-01", "10000");
        Activity games = TestHost.open(GAMES);
        // The screen fills asynchronously, so callers assert only after the default car's series
        // name has appeared.
        TestHost.await(() -> "卡罗拉".equals(text(games, R.id.garage_games_car_brand_tv)));
        return games;
    }

    @Test
    public void myCarTabShowsTheDefaultCarWithInsuranceAndMaintenance() throws Exception {
        Activity games = openMyCar(TestHost.signInUser());
        assertEquals("卡罗拉 2024款", text(games, R.id.garage_games_car_spec_tv));
        // With INSURED 100 days back, the expected text wraps the count, e.g. 265, in a fixed
        // prefix and suffix.
        assertEquals("距离续保" + daysToRenewal(INSURED) + "天", text(games, R.id.garage_games_insurance_content));
        // This is the mileage of the later maintenance record with a km suffix, not the earlier
        // 5000.
        assertEquals("10000km", text(games, R.id.garage_games_maintain_content));
        // No fuel data is seeded, so the oil row shows its empty text.
        assertEquals("暂无油耗信息", text(games, R.id.garage_games_oil_content));
        // The card is taller than the 80% window: its last rows scroll into it.
        View maintain = games.findViewById(R.id.garage_games_maintain_btn);
        // The decor view's height is the window's height, so a button bottom greater than it lies
        // below the visible area.
        int window = games.getWindow().getDecorView().getHeight();
        assertTrue(bottomInWindow(maintain) > window);
        // Dragging the content 400 px upward must bring the button's bottom inside the window.
        TestHost.drag(games.findViewById(R.id.garage_games_car_content), -400);
        assertTrue(bottomInWindow(maintain) <= window);
        // The other tab's page loads over https.
        games.findViewById(R.id.garage_games_dreamcar).performClick();
        // The await passes once any text under the content frame contains the https scheme.
        TestHost.await(() -> TestHost.withText(games.findViewById(R.id.garage_games_content_fl), "https://") != null);
    }

    /** The days from today to the renewal a year after the insurance date. */
    private static long daysToRenewal(LocalDate insured) {
        // For an insurance date under a year old the result is positive: 10 days back gives 355 or
        // 356.
        return ChronoUnit.DAYS.between(LocalDate.now(), insured.plusYears(1));
    }

    /**
     * Window-relative y of the view's top plus its height; getLocationInWindow puts x in at[0] and
     * y in at[1].
     */
    private static int bottomInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    @Test
    public void settingAnInsuranceDateUpdatesTheDays() throws Exception {
        Store.User user = TestHost.signInUser();
        Activity games = openMyCar(user);
        games.findViewById(R.id.garage_games_insurance_btn).performClick();
        // Only the recorded intent is taken; the activity is not launched, and the next line opens
        // it.
        Intent opened = shadowOf(games).getNextStartedActivity();
        // The extra named specid carries the car's autoid, 12, not the 312 that car() stores as
        // specid.
        assertEquals("12", opened.getStringExtra("specid"));
        Activity insurance = TestHost.open(GarageInsuranceActivity.class, opened);
        // Ten days back, so the expected days left become about 355.
        LocalDate date = LocalDate.now().minusDays(10);
        TestHost.pickDate(insurance, R.id.garage_insurance_edit_btn, date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        // Waits until both the date label shows the picked date and the screen has set RESULT_OK.
        TestHost.await(() -> text(insurance, R.id.garage_insurance_date_tv).equals(date.toString())
                && shadowOf(insurance).getResultCode() == Activity.RESULT_OK);
        // The days label is read only after the main looper has run every task due within the next
        // 1.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(String.valueOf(daysToRenewal(date)), text(insurance, R.id.garage_insurance_day_tv));
        // Checks that the server store holds the new date as ext1 of the first type-1 record, not
        // just the label.
        assertEquals(date.toString(), user.services.stream().filter(r -> r.get("type").getAsInt() == 1)
                .findFirst().get().get("ext1").getAsString());
    }

    @Test
    public void anAddedMaintenanceRecordGoesToTheTopAndNeedsAMileage() throws Exception {
        Store.User user = TestHost.signInUser();
        Activity games = openMyCar(user);
        games.findViewById(R.id.garage_games_maintain_btn).performClick();
        Activity list = TestHost.open(GarageMaintainCarActivity.class, shadowOf(games).getNextStartedActivity());
        list.findViewById(R.id.garage_maintain_add_btn).performClick();
        // The add screen is started for a result, so its intent comes from the for-result queue;
        // it is kept to pair with receiveResult below.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        GarageMaintainAddActivity add = TestHost.open(GarageMaintainAddActivity.class, addIntent);

        // Saving before any mileage is entered raises the mileage prompt.
        add.findViewById(R.id.common_top_nav_right_txt).performClick();
        assertEquals("请输入里程", ShadowToast.getTextOfLatestToast());
        TestHost.pickDate(add, R.id.garage_last_maintain_time_rl, 2026, 11, 20);
        // The placeholder the closed keyboard leaves is no mileage either.
        ((EditText) add.findViewById(R.id.garage_travle_mileage_tv)).setText("--");
        // Cleared so the next assertion sees a toast from the second save, not the first.
        ShadowToast.reset();
        add.findViewById(R.id.common_top_nav_right_txt).performClick();
        assertEquals("请输入里程", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.garage_travle_mileage_tv)).setText("12000");
        add.findViewById(R.id.common_top_nav_right_txt).performClick();
        // The store grows from 3 records to 4 only once the save has reached the server.
        TestHost.await(add::isFinishing);
        Intent result = shadowOf(add).getResultIntent();
        // The result carries the new record as a serialized bean whose ext2 is the entered
        // mileage.
        assertEquals("12000", ((GarageGameServerBean) result.getSerializableExtra("serverbean")).getExt2());
        assertEquals(4, user.services.size());

        // Hands the add screen's result back to the list the way the system would after it
        // finished.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, result);
        ListView rows = list.findViewById(R.id.garage_maintain_lv);
        // Three rows: the two seeded maintenance records and the new one, with the insurance
        // record not among them.
        assertEquals(3, rows.getAdapter().getCount());
        // The added record sits at position 0, ahead of the seeded ones.
        assertEquals("2026-11-20", ((GarageGameServerBean) rows.getAdapter().getItem(0)).getExt1());
    }

    @Test
    public void withoutACarTheEmptyStateOffersToAddOne() throws Exception {
        // Signed in but with no cars, so the screen falls back to the empty layout.
        TestHost.signInUser();
        Activity games = TestHost.open(GAMES);
        View empty = games.findViewById(R.id.garage_games_car_empty_layout);
        TestHost.await(() -> empty.getVisibility() == View.VISIBLE);
        games.findViewById(R.id.games_empty_btn).performClick();
        Intent add = shadowOf(games).getNextStartedActivity();
        assertEquals("autohome://rninsidebrowser?url=" + URLEncoder.encode(
                "rn://CarService_GarageRN/AddOrUpdateCar?fromsource=3&setdefaultcar=1", "utf-8"), add.getDataString());
        assertTrue(games.findViewById(R.id.games_car_top_bar).getVisibility() == View.VISIBLE);
    }
}
