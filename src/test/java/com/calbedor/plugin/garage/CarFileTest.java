package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactRootView;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.garage.ui.CarFileActivity;
import com.calbedor.stubs.server.Store;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarFileTest {

    private static final String MODULE = "CarService_GarageRN";

    @After
    public void tearDown() {
        TestHost.signOut();
    }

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
        AHReactRootView header = page.findViewById(R.id.rn_headercard);
        TestHost.await(() -> "OwnerCarFileHeader".equals(header.getComponentName()));
        assertEquals(MODULE, header.getModuleName());
        assertTrue(header.getLaunchOptions().getString("data").contains("思域"));
        assertEquals("OwnerCarFileMaskView", ((AHReactRootView) page.findViewById(R.id.rn_maskView)).getComponentName());

        AHViewPagerTabBar tabs = page.findViewById(R.id.other_info_list_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("保养记录", tabs.getTab(2).getText().toString());
        final List<Bundle> tabEvents = new ArrayList<>();
        DispatcherBean bean = new DispatcherBean();
        bean.eventListener = (name, bundle) -> tabEvents.add(bundle);
        AHRNEventManger.getInstance().registerMessage("Garage_Native_Notification_TabPage" + page.getContainerId(), bean);
        tabs.getTab(2).performClick();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.other_info_dynamic)).getCurrentItem());
        assertEquals(2, tabEvents.get(0).getInt("tabposition"));
        assertEquals("rn://CarService_GarageRN/CarFileMaintain", tabEvents.get(0).getString("taburl"));
    }

    @Test
    public void rnTakesTheBackKeyAndFinishesThePage() throws Exception {
        CarFileActivity page = openCarFile();
        AHRNEventManger events = AHRNEventManger.getInstance();
        final List<String> backClicks = new ArrayList<>();
        DispatcherBean bean = new DispatcherBean();
        bean.eventListener = (name, bundle) -> backClicks.add(bundle.getString("containerid"));
        events.registerMessage("Garage_Native_Notification_BackKeyClick" + page.getContainerId(), bean);

        events.sendMessage("Garage_RN_Notification_InterceptBackKey" + page.getContainerId(), MODULE, new Bundle());
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(page.getContainerId(), backClicks.get(0));
        events.sendMessage("Garage_RN_Notification_FinishPage" + page.getContainerId(), MODULE, new Bundle());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedConfigShowsTheErrorLayout() throws Exception {
        String api = TestHost.server().url();
        System.setProperty("garage.api", "http://127.0.0.1:1");
        try {
            CarFileActivity page = openCarFile();
            AHErrorLayout error = page.findViewById(R.id.other_info_errorlayout);
            TestHost.await(() -> error.getErrorType() == AHErrorLayout.TYPE_FAILED);
            assertEquals(View.VISIBLE, error.getVisibility());
        } finally {
            System.setProperty("garage.api", api);
        }
    }
}
