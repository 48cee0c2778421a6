/*
 * Drives the licence list, detail and edit screens against a signed-in test user whose licences
 * are JSON objects held in the stub server's Store. The licence helper seeds one record: name, ID
 * number and file number are encrypted with Des and the plug-in's licence key, and there is one
 * violation record per score given. Tests then change those same objects to simulate server-side
 * updates, and assert on both the screen and the store. Each test signs in through TestHost, and
 * the @After signs out. One test replaces the cached city configuration and always removes it in a
 * finally block.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.garage.common.choosecity.VioCityConfigService;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.common.util.Des;
import com.calbedor.plugin.garage.licensescore.bean.LicenseBean;
import com.calbedor.plugin.garage.licensescore.ui.LicenseDetailActivity;
import com.calbedor.plugin.garage.licensescore.ui.LicenseEditActivity;
import com.calbedor.plugin.garage.view.wheelview.WheelView;
import com.calbedor.stubs.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LicenseScreensTest {

    @After
    public void tearDown() {
        // Runs after every test, so the next test starts with no user; loggedOutListAsksToSignIn
        // never signs in and depends on this.
        TestHost.signOut();
    }

    /**
     * Uses the same key that the tests later pass to decryptDES, so the stored fields are
     * ciphertext that the screens must decrypt before showing them.
     */
    private static String enc(String plain) throws Exception {
        return Des.encryptDES(plain, PlatformAPI.getLicenseKey());
    }

    /**
     * Returns the object that was added to the store, so a test can change it later, for example
     * appending a violation record or reading the captcha. driverid is id with "9" in front, so
     * "601" gives "9601". Each value in scores becomes one violation record, and passing no scores
     * leaves violationdata empty.
     */
    private static JsonObject licence(Store.User user, String id, String name, int... scores) throws Exception {
        JsonObject licence = new JsonObject();
        licence.addProperty("autodriverid", id);
        licence.addProperty("driverid", "9" + id);
        licence.addProperty("cityid", "110100");
        licence.addProperty("cityname", "北京");
        licence.addProperty("drivername", enc(name));
        licence.addProperty("drivercode", enc("11010519491231002X"));
        licence.addProperty("fileno", enc("1101000001"));
        licence.addProperty("driverphone", "");
        licence.addProperty("idcard", "");
        licence.addProperty("licensedate", "2015-03-01");
        licence.addProperty("validtime", "2021-03-01");
        JsonArray records = new JsonArray();
        // Only the score differs between records; the fine, time, place and content are the same
        // for every one.
        for (int score : scores) {
            JsonObject record = new JsonObject();
            record.addProperty("score", String.valueOf(score));
            record.addProperty("pay", "200");
            record.addProperty("time", "2026-11-02 08:30");
            record.addProperty("location", "长安街");
            record.addProperty("content", "违反禁令标志");
            records.add(record);
        }
        licence.add("violationdata", records);
        // Appends to the user's list, so the order of calls sets the row order: the first licence
        // seeded is row 0.
        user.licences.add(licence);
        return licence;
    }

    @Test
    public void listShowsLicencesAndDeletesTheCheckedOnes() throws Exception {
        Store.User user = TestHost.signInUser();
        licence(user, "501", "张三");
        licence(user, "502", "李四");
        Activity list = TestHost.open("autohome://garage/garagelicenselist");
        ListView rows = ((AHRefreshableListView) list.findViewById(R.id.lienceselv)).getListView();
        // The list loads asynchronously, so the test polls until both seeded licences are in the
        // adapter.
        TestHost.await(() -> rows.getAdapter().getCount() == 2);
        // The store holds only ciphertext, so a plain-text match shows the list bean carries the
        // decrypted name.
        assertEquals("张三", ((LicenseBean) rows.getAdapter().getItem(0)).getDrivername());

        // The right nav button is pressed before the row click; the click then checks row 1
        // (licence 502), and delete removes only that one, as the store assertions below confirm.
        list.findViewById(R.id.common_top_nav_right_img).performClick();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        list.findViewById(R.id.license_btn_delete).performClick();
        // Waits for the success toast. After it, the store keeps only 501 and the adapter has
        // shrunk to one row.
        TestHost.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.licences.size());
        assertEquals("501", user.licences.get(0).get("autodriverid").getAsString());
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void detailShowsPointsAfterTheCaptchaAndRefusesAWrongCode() throws Exception {
        Store.User user = TestHost.signInUser();
        // Scores 3 and 6 give two violation records, and their sum, 9, is the total the score view
        // shows once the right code is entered.
        JsonObject stored = licence(user, "601", "王五", 3, 6);
        // The bean carries only the id and the city, so the detail screen has to fetch everything
        // else.
        LicenseBean bean = new LicenseBean();
        bean.setAutodriverid("601");
        bean.setCityid("110100");
        Activity detail = TestHost.open(LicenseDetailActivity.class, new Intent().putExtra("licensebean", bean));

        // Opening the detail shows a captcha dialog before any points load.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // licence() never sets captcha, so the field can only be read once the dialog is up. The
        // "x" prefix guarantees a wrong code.
        enterCode(ShadowDialog.getLatestDialog(), "x" + stored.get("captcha").getAsString());
        TestHost.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        AHErrorLayout error = detail.findViewById(R.id.errorlayout);
        assertTrue(error.isShown() && TestHost.withText(error, "网络请求失败") != null);
        // A wrong code leaves the stored licence without a verified mark.
        assertFalse(stored.has("verified"));

        // Clicking the error layout retries, which brings the captcha dialog back.
        error.performClick();
        TestHost.await(() -> ShadowDialog.getLatestDialog().isShowing());
        enterCode(ShadowDialog.getLatestDialog(), stored.get("captcha").getAsString());
        TextView score = detail.findViewById(R.id.license_score_tv);
        // With the right code the total shows 3 + 6 = 9.
        TestHost.await(() -> "9".equals(score.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.license_bottom_alert).getVisibility());
        ListView records = detail.findViewById(R.id.lienceselv);
        // Header views sit in the same adapter, so two records count as two plus the headers.
        assertEquals(2 + records.getHeaderViewsCount(), records.getAdapter().getCount());
        // A pull at the top of the page reloads the detail with a record added since.
        stored.getAsJsonArray("violationdata").add(stored.getAsJsonArray("violationdata").get(0).deepCopy());
        // The duplicated record has score 3, so the pull-to-refresh should raise the total from 9
        // to 12 and show three record rows.
        TestHost.drag(records, 300);
        TestHost.await(() -> "12".equals(score.getText().toString()));
        assertEquals(3 + records.getHeaderViewsCount(), records.getAdapter().getCount());
    }

    /**
     * Types the code into the dialog's field and presses its confirm button, so the result shows
     * up later as a toast or a loaded score.
     */
    private static void enterCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.vio_input_code_dialog_edit_code)).setText(code);
        dialog.findViewById(R.id.vio_input_code_dialog_code_ok).performClick();
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /**
     * Clears toasts first, so the returned text belongs to this submit alone; it is null if the
     * submit showed none.
     */
    private static String submitAndToast(Activity screen) {
        ShadowToast.reset();
        screen.findViewById(R.id.license_btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addChecksTheFormThenSavesAndEdits() throws Exception {
        Store.User user = TestHost.signInUser();
        // A fresh install: the picker offers the configuration the plug-in ships.
        HttpCacheDb.getInstance().delete(VioCityConfigService.TAG);
        LicenseEditActivity edit = TestHost.open(LicenseEditActivity.class, new Intent());
        assertEquals("添加驾驶证", ((TextView) edit.findViewById(R.id.common_top_nav_center_title)).getText().toString());
        type(edit, R.id.license_seriesname_tv, "赵六");
        type(edit, R.id.license_driver_code_tv, "11010519491231002");
        type(edit, R.id.license_code_tv, "110100000");
        edit.findViewById(R.id.license_city_tv).performClick();
        // Advancing the main looper by 300 ms lets the city picker popup appear before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Confirming without scrolling keeps the first entry, which fills the field with 北京.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("北京", ((TextView) edit.findViewById(R.id.license_city_tv)).getText().toString());

        // The year comes from the clock, so 1 January of next year is always in the future and is
        // rejected as an issue date.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        TestHost.pickDate(edit, R.id.first_time_tv, thisYear + 1, 1, 1);
        assertEquals("请选择正确的发证日期", ShadowToast.getTextOfLatestToast());
        TestHost.pickDate(edit, R.id.first_time_tv, 2015, 3, 1);
        TestHost.pickDate(edit, R.id.end_time_tv, 2020, 3, 1);
        // A 17-character driver code fails first. With an 18th character, a lowercase x, the check
        // moves on, so that code is accepted.
        assertEquals("请填写正确的驾驶证号", submitAndToast(edit));
        type(edit, R.id.license_driver_code_tv, "11010519491231002x");
        // The nine-digit file number fails, and the ten-digit one typed next passes.
        assertEquals("请填写正确的档案编号", submitAndToast(edit));
        type(edit, R.id.license_code_tv, "1101000001");
        // An end date of 2020-03-01 is rejected, and 2021-03-01 is accepted for a 2015-03-01 issue
        // date. The order of messages shows the checks run driver code, then file number, then
        // validity.
        assertEquals("请输入正确有效期", submitAndToast(edit));
        TestHost.pickDate(edit, R.id.end_time_tv, 2021, 3, 1);
        // None of the failed submits reached the store.
        assertTrue(user.licences.isEmpty());

        edit.findViewById(R.id.license_btn_submit).performClick();
        TestHost.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject saved = user.licences.get(0);
        assertEquals("110100", saved.get("cityid").getAsString());
        // The saved name differs from the plain text but decrypts back to it, so the edit screen
        // encrypts before saving.
        assertNotEquals("赵六", saved.get("drivername").getAsString());
        assertEquals("赵六", Des.decryptDES(saved.get("drivername").getAsString(), PlatformAPI.getLicenseKey()));

        // A bean with plain values and an id makes the same activity open in edit mode, as the
        // title check shows.
        LicenseBean bean = new LicenseBean();
        bean.setAutodriverid(saved.get("autodriverid").getAsString());
        bean.setDriverid(saved.get("driverid").getAsString());
        bean.setCityid("110100");
        bean.setCityname("北京");
        bean.setDrivername("赵六");
        bean.setDrivercode("11010519491231002X");
        bean.setFileno("1101000001");
        bean.setLicensedate("2015-03-01");
        bean.setValidtime("2021-03-01");
        LicenseEditActivity change = TestHost.open(LicenseEditActivity.class, new Intent().putExtra("licensebean", bean));
        assertEquals("编辑驾驶证", ((TextView) change.findViewById(R.id.common_top_nav_center_title)).getText().toString());
        type(change, R.id.license_seriesname_tv, "赵七");
        change.findViewById(R.id.license_btn_submit).performClick();
        TestHost.await(change::isFinishing);
        // Editing replaces the existing record instead of adding a second one.
        assertEquals(1, user.licences.size());
        assertEquals("赵七", Des.decryptDES(user.licences.get(0).get("drivername").getAsString(), PlatformAPI.getLicenseKey()));
    }

    @Test
    public void cityPickerGivesNothingForAProvinceWithoutCities() throws Exception {
        TestHost.signInUser();
        HttpCacheDb cache = HttpCacheDb.getInstance();
        cache.delete(VioCityConfigService.TAG);
        // Kept under the server's own version, so the screen's update gets an empty list and this configuration stays.
        String version = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/vio_city_config.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().get("timestamp").getAsString();
        // Seeds a configuration whose second province has an empty cityList, stored with the
        // asset's own timestamp as its version.
        cache.add(VioCityConfigService.TAG, "{\"result\":{\"list\":[{\"provinceid\":110000,\"name\":\"北京\",\"firstletter\":\"B\","
                + "\"cityList\":[{\"cityid\":110100,\"name\":\"北京\"}]},"
                + "{\"provinceid\":990000,\"name\":\"待开通\",\"firstletter\":\"D\",\"cityList\":[]}]}}", version);
        try {
            LicenseEditActivity edit = TestHost.open(LicenseEditActivity.class, new Intent());
            TextView city = edit.findViewById(R.id.license_city_tv);
            String before = city.getText().toString();
            city.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((WheelView) picker.findViewById(R.id.picker_province)).setCurrentItem(1);
            picker.findViewById(R.id.btn_confirm).performClick();
            // Confirming with no city leaves the field's earlier text unchanged.
            assertEquals(before, city.getText().toString());
        } finally {
            // Removes the seeded configuration even when an assertion fails, so later tests get
            // the bundled one.
            cache.delete(VioCityConfigService.TAG);
        }
    }

    @Test
    public void loggedOutListAsksToSignIn() throws Exception {
        // No user is signed in here, so the list shows its error layout instead of rows.
        Activity list = TestHost.open("autohome://garage/garagelicenselist");
        AHErrorLayout error = list.findViewById(R.id.errorlayout);
        assertTrue(error.isShown());
        TestHost.withText(error, "点击登录").performClick();
        // The sign-in link starts the login deep link from the list activity.
        assertEquals("autohome://login/login", shadowOf(list).getNextStartedActivity().getDataString());
    }
}
