/*
 * Checks two broadcast-driven behaviours of the plug-in. A content-provider getType call with a
 * savecarlist URI stores the cars JSON in HttpCacheDb, and the logout broadcast then clears that
 * entry. A debug broadcast turns the reverse-proxy flag in AHNetConfigs on and off. Each broadcast
 * is delivered by idling the main looper before the assertion.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.net.AHNetConfigs;
import com.calbedor.plugin.garage.common.storage.HttpCacheDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestHost.signOut();
    }

    @Test
    public void logoutDropsTheCachedCarList() {
        // getType is called only for its side effect of caching the cars parameter, here an
        // encoded empty object.
        app.getContentResolver().getType(Uri.parse("content://garage/savecarlist?cars=" + Uri.encode("{}")));
        // search returns an array whose index 1 holds the cached value.
        assertEquals("{}", HttpCacheDb.getInstance().search("OwnerMyCarListServant")[1]);
        app.sendBroadcast(new Intent("com.miravex.autohome.ACTION_VIOLATION_LOGOUT_STATE_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertNull(HttpCacheDb.getInstance().search("OwnerMyCarListServant")[1]);
    }

    @Test
    public void debugSwitchIsSetAndCleared() {
        app.sendBroadcast(new Intent("com.miravex.autohome.plugindebugmanager")
                .putExtra("type", "reverseProxy").putExtra("isOpen", true));
        ShadowLooper.idleMainLooper();
        assertTrue(AHNetConfigs.getInstance().isReverseProxyEnable());

        app.sendBroadcast(new Intent("com.miravex.autohome.plugindebugmanager")
                .putExtra("type", "reverseProxy").putExtra("isOpen", false));
        ShadowLooper.idleMainLooper();
        assertTrue(!AHNetConfigs.getInstance().isReverseProxyEnable());
    }
}
