/*
 * Robolectric tests that walk the vehicle certification screens end to end against the test
 * server. They cover a new certification with a chosen model and an album photo, re-certifying a
 * failed record, modifying a certified one with a new photo, completing a missing spec, cropping a
 * large photo and choosing a car property. photo writes a JPEG and puts its path in the
 * garage.picker.image property, which the camera and album pickers return. cert seeds a stored
 * certification for the signed-in user, and entity mirrors it as the VerifyCarEntity used to
 * launch the transit screen. tearDown signs out and clears the photo property.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.common.choosecar.BrandListServant;
import com.calbedor.plugin.garage.common.choosecar.ChooseBrandActivity;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.ui.CarPropertyActivity;
import com.calbedor.plugin.garage.ui.CropPhotoActivity;
import com.calbedor.plugin.garage.ui.GarageTransitActivity;
import com.calbedor.plugin.garage.view.CarPropDrawer;
import com.calbedor.plugin.garage.view.PictureSelectBottomSheetDialog;
import com.calbedor.stubs.server.GarageServer;
import com.calbedor.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @After
    public void tearDown() {
        TestHost.signOut();
        System.clearProperty("garage.picker.image");
    }

    /** A JPEG of random pixels, handed out by the camera and album stand-ins. */
    static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The fixed seed gives the same pixels on every run. Noise compresses poorly, so large
        // images stay large as JPEGs.
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // OR-ing with 0xFF000000 makes every pixel opaque, and nextInt supplies the colour
                // bits.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File file = File.createTempFile("licence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Each call replaces the property, so the most recent photo is the one the pickers return.
        System.setProperty("garage.picker.image", file.getAbsolutePath());
        return file;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens the picture sheet from the given frame and taps the album choice. It then returns the
     * next started activity's result to the transit screen.
     */
    private static void pickAlbumPhoto(Activity transit, int frame) throws Exception {
        transit.findViewById(frame).performClick();
        ((PictureSelectBottomSheetDialog) ShadowDialog.getLatestDialog()).vAlbum.performClick();
        TestHost.back(transit, TestHost.next(transit));
    }

    @Test
    public void newCertificationWithChosenModelAndAlbumPhotoReachesTheServer() throws Exception {
        Store.User user = TestHost.signInUser();
        GarageServer server = TestHost.server();
        photo(400, 300);
        Activity transit = TestHost.open("autohome://garageverify?sourceid=2&functype=16");
        View submit = transit.findViewById(R.id.garage_car_certify_item_04_submit);
        // Counts the requests received so far, so the later check looks only at requests sent by
        // this test's submits.
        int sent = server.received.size();
        // The first submit comes before the agreement box is ticked. The second, with the box
        // ticked, fails on the missing model.
        submit.performClick();
        transit.findViewById(R.id.cb_agreement_announce).performClick();
        submit.performClick();
        assertEquals("认证车型不可为空", ShadowToast.getTextOfLatestToast());

        transit.findViewById(R.id.garage_car_certify_item_01_layout).performClick();
        // Chooses the first brand, series and spec. The wrapper's result carries spec id 60001,
        // and the screen shows the full model name.
        Activity wrapper = TestHost.chooseModel(transit, 1, 1, 1);
        assertEquals(60001, shadowOf(wrapper).getResultIntent().getBundleExtra("allData").getInt("specId"));
        assertEquals("奥迪 奥迪A4L 2024款 40 TFSI 时尚动感型", text(transit, R.id.garage_car_certify_item_01_spec));
        // A kept brand list older than the server's is replaced on the next visit.
        HttpCacheDb cache = HttpCacheDb.getInstance();
        // The entry is rewritten with the same list at index 1 and "1" as its third field. Opening
        // the brand screen must then replace that field.
        String kept = cache.search(BrandListServant.TAG)[1];
        cache.delete(BrandListServant.TAG);
        cache.add(BrandListServant.TAG, kept, "1");
        TestHost.open(ChooseBrandActivity.class, new Intent());
        TestHost.await(() -> !"1".equals(cache.search(BrandListServant.TAG)[2]));
        submit.performClick();
        assertEquals("请上传行驶本照片", ShadowToast.getTextOfLatestToast());
        // No request containing certcar went out while the model or the photo was missing.
        assertTrue(server.received.subList(sent, server.received.size()).stream().noneMatch(p -> p.contains("certcar")));

        pickAlbumPhoto(transit, R.id.fl_license_card);
        // Once the album photo is handled, the OCR fields and the retake panel show, and the
        // upload frame is hidden.
        TestHost.await(() -> transit.findViewById(R.id.ocr_layout).getVisibility() == View.VISIBLE
                && transit.findViewById(R.id.ll_re_license_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, transit.findViewById(R.id.ll_license_card).getVisibility());
        ((EditText) transit.findViewById(R.id.garage_car_certify_vin_et)).setText("LFV2A21K0P4000001");
        ((EditText) transit.findViewById(R.id.garage_car_certify_enginenum_et)).setText("DKX123456");
        ((EditText) transit.findViewById(R.id.garage_car_certify_licensenum_et)).setText("A12345");
        TestHost.pickDate(transit, R.id.garage_car_certify_register_date_tv, 2023, 5, 1);
        submit.performClick();
        // Submitting asks for confirmation, and 继续提交 goes ahead.
        TestHost.tapInDialog("继续提交");
        TestHost.await(transit::isFinishing);

        JsonObject cert = user.certs.get(0);
        assertEquals(1, cert.get("certstatus").getAsInt());
        assertEquals(60001, cert.get("specid").getAsInt());
        assertTrue(new File(cert.get("licenseurl").getAsString().substring("file://".length())).length() > 0);
        // The saved plate has 京 ahead of the typed A12345.
        assertEquals("京A12345", user.cars.get(0).get("carnumber").getAsString());
        Intent success = shadowOf(transit).getNextStartedActivity();
        // The next activity is another transit screen, chosen by its TRANSIT_TO extra, which shows
        // the 提交成功 title.
        assertEquals(2176, success.getIntExtra(GarageTransitActivity.TRANSIT_TO, 0));
        Activity page = TestHost.open(GarageTransitActivity.class, success);
        assertEquals("提交成功", text(page, R.id.common_top_nav_center_title));
    }

    static JsonObject cert(Store.User user, int status) throws Exception {
        JsonObject cert = new JsonObject();
        // Ids start at 8000 and grow with the number of stored certs, so each cert seeded in one
        // test gets its own id.
        cert.addProperty("certid", 8000 + user.certs.size());
        // All numeric fields share one loop; only certstatus varies, taken from the parameter.
        for (Object[] f : new Object[][]{{"brandid", 1}, {"seriesid", 614}, {"specid", 62001}, {"cartype", 1},
                {"certstatus", status}, {"authlevel", 2}}) {
            cert.addProperty((String) f[0], (Integer) f[1]);
        }
        cert.addProperty("brandname", "大众");
        cert.addProperty("brandlogo", "");
        cert.addProperty("reason", "照片不清晰");
        cert.addProperty("seriesname", "朗逸");
        cert.addProperty("specname", "2024款 1.5L 自动新逸版");
        // Each photo call writes a new file and replaces garage.picker.image, so after cert the
        // property points at the driving licence file.
        cert.addProperty("licenseurl", "file://" + photo(200, 150));
        cert.addProperty("drivinglicenseurl", "file://" + photo(200, 150));
        user.certs.add(cert);
        return cert;
    }

    private static VerifyCarEntity entity(JsonObject cert) {
        VerifyCarEntity entity = new VerifyCarEntity();
        entity.setBrandid(cert.get("brandid").getAsInt());
        entity.setSeriesid(cert.get("seriesid").getAsInt());
        entity.setSpecid(cert.get("specid").getAsInt());
        entity.setBrandname("大众");
        entity.setSeriesname("朗逸");
        entity.setSpecname(cert.get("specname").getAsString());
        entity.setLicenseurl(cert.get("licenseurl").getAsString());
        entity.setDrivingLicenseurl(cert.get("drivinglicenseurl").getAsString());
        entity.setStatus(cert.get("certstatus").getAsInt());
        entity.setAuthlevel(2);
        entity.setCertid(cert.get("certid").getAsLong());
        return entity;
    }

    /**
     * Ticks the agreement, submits, then waits for the transit screen to finish.
     */
    private void submit(Activity transit) throws Exception {
        transit.findViewById(R.id.cb_agreement_announce).performClick();
        transit.findViewById(R.id.garage_car_certify_item_04_submit).performClick();
        TestHost.await(transit::isFinishing);
    }

    @Test
    public void reCertifyAndModifySendTheChangeWithANewPhotoOnlyWhenOneChanged() throws Exception {
        Store.User user = TestHost.signInUser();
        GarageServer server = TestHost.server();
        // A record seeded with status 3 goes through invokeReVerify. Afterwards its status is 1,
        // and the update endpoint was called.
        JsonObject failed = cert(user, 3);
        Activity list = TestHost.open(TestActivity.class, new Intent());
        GarageTransitActivity.invokeReVerify(list, entity(failed), 1);
        submit(TestHost.open(GarageTransitActivity.class, shadowOf(list).getNextStartedActivity()));
        assertEquals(1, failed.get("certstatus").getAsInt());
        assertTrue(server.received.contains("/platform/platform_v8.2.0/api/certcar/car/update"));

        // A record with status 2 is modified with a new driving licence photo. The change endpoint
        // is called, the stored URL differs from the seeded one, and authlevel rises from 2 to 3.
        JsonObject certified = cert(user, 2);
        String oldPhoto = certified.get("drivinglicenseurl").getAsString();
        GarageTransitActivity.invokeModifyVerify(list, entity(certified));
        Activity transit = TestHost.open(GarageTransitActivity.class, shadowOf(list).getNextStartedActivity());
        // Written after cert, so the album returns this 300 by 200 file rather than one of the
        // files cert wrote.
        photo(300, 200);
        pickAlbumPhoto(transit, R.id.fl_driving_card);
        submit(transit);
        assertTrue(server.received.contains("/platform/platform_v8.2.0/api/certcar/car/change"));
        assertFalse(oldPhoto.equals(certified.get("drivinglicenseurl").getAsString()));
        assertEquals(3, certified.get("authlevel").getAsInt());
    }

    @Test
    public void completingTheSpecSendsTheChosenSpec() throws Exception {
        Store.User user = TestHost.signInUser();
        JsonObject cert = cert(user, 4);
        // Clearing specid gives a record without a spec, which the supply-spec flow then fills.
        cert.addProperty("specid", 0);
        VerifyCarEntity entity = entity(cert);
        Activity list = TestHost.open(TestActivity.class, new Intent());
        GarageTransitActivity.invokeSupplyVerifySpec(list, entity);
        Activity transit = TestHost.open(GarageTransitActivity.class, shadowOf(list).getNextStartedActivity());
        transit.findViewById(R.id.owner_garage_supply_verify_car_spec_item1).performClick();
        Activity wrapper = TestHost.next(transit);
        Activity spec = TestHost.next(wrapper);
        // The spec picked at index 2 is stored as 62002 after submit, and the record's status
        // becomes 1.
        TestHost.pick(spec, 2);
        TestHost.back(wrapper, spec);
        TestHost.back(transit, wrapper);
        transit.findViewById(R.id.owner_garage_supply_verify_car_spec_submit).performClick();
        TestHost.await(transit::isFinishing);
        assertEquals(62002, cert.get("specid").getAsInt());
        assertEquals(1, cert.get("certstatus").getAsInt());
    }

    @Test
    public void cropWritesAJpegOfAtMost400Kb() throws Exception {
        // At 1400 by 1400 pixels of noise the source is large, so the crop must shrink it. The
        // saved file must be non-empty, at most 400 * 1024 bytes, and a JPEG by its header, which
        // inJustDecodeBounds reads without decoding the pixels.
        File big = photo(1400, 1400);
        Activity crop = TestHost.open(CropPhotoActivity.class, new Intent()
                .putExtra("IMAGE_PATH", big.getAbsolutePath()).putExtra("FROM_TYPE", 22));
        crop.findViewById(R.id.crop_image_confirm).performClick();
        File saved = new File(shadowOf(crop).getResultIntent().getStringExtra("SAVE_PATH"));
        assertTrue(saved.length() > 0 && saved.length() <= 400 * 1024);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
    }

    @Test
    public void carPropertyReturnsTheChosenValue() throws Exception {
        // The screen starts with value 1. Tapping the old-car row ends it with RESULT_OK and value
        // 2.
        Activity screen = TestHost.open(CarPropertyActivity.class, new Intent().putExtra("car_property_value", 1));
        screen.findViewById(R.id.car_property_activity_old_car_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("car_property_value", 0));

        // The drawer version: its bar's 取消 closes it.
        CarPropDrawer drawer = new CarPropDrawer(screen);
        // The drawer opens on NEW_CAR and is hidden again by its 取消 button.
        drawer.openDrawer(CarPropDrawer.CarProp.NEW_CAR);
        TestHost.withText(drawer, "取消").performClick();
        assertEquals(View.GONE, drawer.getVisibility());
    }
}
