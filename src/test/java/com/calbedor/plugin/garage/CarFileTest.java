/*
 * Robolectric tests for the car file page. Each test opens the page through a deep link for a
 * signed-in user whose stored record holds one car with autoid 88. They check that the page fills
 * its React Native header and mask views and shows its three tabs, and that tab clicks and back
 * presses go through messages named with the page's container id. They also check that destroying
 * a finished page releases only that page's mask instance, and that an unreachable API shows the
 * error layout. tearDown signs out after every test.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.common.reactnative.preload.manager.AHRNInstanceManager;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.garage.ui.CarFileActivity;
import com.calbedor.stubs.server.Store;
import com.facebook.react.ReactInstanceManager;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarFileTest {

    private static final String MODULE = "CarService_GarageRN";

    @After
    public void tearDown() {
        TestHost.signOut();
    }

    /**
     * The car is added to the user's stored list before the page opens, so its first request
     * already sees it. The same user id is passed as visitorid in the link.
     */
    private CarFileActivity openCarFile() throws Exception {
        int userId = TestHost.signIn();
        Store.User user = TestHost.server().store.user(String.valueOf(userId));
        JsonObject car = new JsonObject();
        car.addProperty("autoid", "88");
        car.addProperty("seriesname", "思域");
        user.cars.add(car);
        return (CarFileActivity) TestHost.open("autohome://garage/carfile?bartitle=barTitle&alphabar=0&showmorebutton=1"
                + "&visitorid=" + userId + "&certid=0&autoid=88");
    }

    @Test
    public void pageStartsTheHeaderAndTabsOfTheConfig() throws Exception {
        CarFileActivity page = openCarFile();
        View header = page.findViewById(R.id.rn_headercard);
        // The header fills in asynchronously, so the test waits for the header module's name
        // before checking for the stored car's series name.
        TestHost.await(() -> TestHost.withText(header, MODULE + "/OwnerCarFileHeader") != null);
        assertTrue(TestHost.withText(header, "思域") != null);
        assertTrue(TestHost.withText(page.findViewById(R.id.rn_maskView), MODULE + "/OwnerCarFileMaskView") != null);

        View tabs = page.findViewById(R.id.other_info_list_tabs);
        for (String title : new String[]{"爱车档案", "用车动态", "保养记录"}) {
            assertTrue(TestHost.withText(tabs, title) != null);
        }
        final List<Bundle> tabEvents = new ArrayList<>();
        DispatcherBean bean = new DispatcherBean();
        bean.eventListener = (name, bundle) -> tabEvents.add(bundle);
        // The message name ends with the page's container id, so only this page's tab events are
        // caught.
        AHRNEventManger.getInstance().registerMessage("Garage_Native_Notification_TabPage" + page.getContainerId(), bean);
        TestHost.withText(tabs, "保养记录").performClick();
        // Clicking the third tab moves the ViewPager to index 2 and sends one event with position
        // 2 and that tab page's URL.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.other_info_dynamic)).getCurrentItem());
        assertEquals(2, tabEvents.get(0).getInt("tabposition"));
        assertEquals("rn://CarService_GarageRN/CarFileMaintain", tabEvents.get(0).getString("taburl"));
    }

    @Test
    public void rnTakesTheBackKeyAndFinishesThePage() throws Exception {
        // The field is private, so it is read through reflection. It is filled asynchronously,
        // hence the waits below.
        Field mask = CarFileActivity.class.getDeclaredField("mMaskReactInstanceManager");
        mask.setAccessible(true);
        CarFileActivity page = openCarFile();
        TestHost.await(() -> mask.get(page) != null);
        ReactInstanceManager pageMask = (ReactInstanceManager) mask.get(page);
        CarFileActivity other = openCarFile();
        // The second page must get a manager distinct from the first, or the retain counts at the
        // end could not tell the two apart.
        TestHost.await(() -> mask.get(other) != null && mask.get(other) != pageMask);
        ReactInstanceManager otherMask = (ReactInstanceManager) mask.get(other);
        AHRNEventManger events = AHRNEventManger.getInstance();
        final List<String> backClicks = new ArrayList<>();
        DispatcherBean bean = new DispatcherBean();
        bean.eventListener = (name, bundle) -> backClicks.add(bundle.getString("containerid"));
        events.registerMessage("Garage_Native_Notification_BackKeyClick" + page.getContainerId(), bean);

        // Once the React Native side asks to intercept the back key, onBackPressed leaves the page
        // running and instead sends a back-click event carrying the container id.
        events.sendMessage("Garage_RN_Notification_InterceptBackKey" + page.getContainerId(), MODULE, new Bundle());
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(page.getContainerId(), backClicks.get(0));
        // Only the finish-page message actually finishes the activity.
        events.sendMessage("Garage_RN_Notification_FinishPage" + page.getContainerId(), MODULE, new Bundle());
        assertTrue(page.isFinishing());
        // The finished page releases its own mask; the other open page keeps its one.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
        assertEquals(0, AHRNInstanceManager.getInstance().getRetainCount(pageMask));
        assertEquals(1, AHRNInstanceManager.getInstance().getRetainCount(otherMask));
    }

    @Test
    public void aFailedConfigShowsTheErrorLayout() throws Exception {
        String api = TestHost.server().url();
        // Points the API at an unreachable local address. The finally block restores the server's
        // URL so later tests can reach it again.
        System.setProperty("garage.api", "http://127.0.0.1:1");
        try {
            CarFileActivity page = openCarFile();
            AHErrorLayout error = page.findViewById(R.id.other_info_errorlayout);
            TestHost.await(() -> error.isShown() && TestHost.withText(error, "网络请求失败") != null);
        } finally {
            System.setProperty("garage.api", api);
        }
    }
}
