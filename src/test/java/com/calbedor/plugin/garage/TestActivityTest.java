/*
 * Launches the plug-in's test launcher activity and checks where each button leads. Most buttons
 * start a deep link at once, the valuation button starts nothing, and the login button's intent
 * arrives later, so that test polls. Another test checks that at startup the network config holds
 * the application and the API keys are null.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;


import com.calbedor.net.AHNetConfigs;
import com.calbedor.plugin.garage.common.constant.PlatformAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private TestActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        // Resolving the launcher intent checks the manifest makes TestActivity this package's
        // launcher.
        assertEquals(TestActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(TestActivity.class, launcher).setup().get();
    }

    private String clickAndGetUri(TestActivity activity, View button) {
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns null when the click started no activity.
        return started == null ? null : started.getDataString();
    }

    @Test
    public void buttonsSendTheirUris() {
        TestActivity activity = launch();
        // The parent of the garage button lets the two buttons without referenced ids be reached
        // by child index 4 and 5.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.test_main_garage).getParent();
        assertEquals("autohome://garageverify?sourceid=2&functype=16",
                clickAndGetUri(activity, activity.findViewById(R.id.test_main_garage)));
        assertEquals("autohome://garage/garagelicenselist",
                clickAndGetUri(activity, activity.findViewById(R.id.test_main_license)));
        assertNull(clickAndGetUri(activity, activity.findViewById(R.id.test_main_valuation)));
        assertEquals("autohome://garage/garagegamescar?key_activity_height=80",
                clickAndGetUri(activity, root.getChildAt(4)));
        assertEquals("autohome://garage/carfile?bartitle=barTitle&alphabar=0&showmorebutton=1"
                + "&visitorid=22738699&certid=0&autoid=3159669", clickAndGetUri(activity, root.getChildAt(5)));
    }

    @Test
    public void loginButtonReachesSignIn() throws Exception {
        TestActivity activity = launch();
        Application app = RuntimeEnvironment.getApplication();
        activity.findViewById(R.id.test_main_login).performClick();
        Intent login = null;
        // The login intent arrives later, so this polls up to 100 times, 20 ms apart (about two
        // seconds). It idles the main looper each time and reads the application's started
        // activities, not the activity's.
        for (int i = 0; i < 100 && login == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            login = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("autohome://login/login", login.getDataString());
    }

    @Test
    public void applicationStartsWithTheKeyUnset() {
        Application app = RuntimeEnvironment.getApplication();
        // The network config is bound to the application, while both PlatformAPI keys are still
        // null at this point.
        assertSame(app, AHNetConfigs.getInstance().getContext());
        assertNull(PlatformAPI.getPlatformAPIKey());
        assertNull(PlatformAPI.getVioKey());
    }
}
