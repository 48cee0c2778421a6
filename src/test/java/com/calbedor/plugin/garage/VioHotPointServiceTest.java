/*
 * Robolectric tests of the new-violation red dot. The first test signs a user in with one car on
 * the shared server and checks that a query sends exactly one violation request and broadcasts
 * SHOW. A second query right after it broadcasts SHOW again but asks the server nothing new. The
 * second test drives the service directly and checks that an empty id list clears the stored flag
 * and broadcasts DISMISS. Results are read from the application shadow's recorded broadcasts and
 * the server's list of received request paths.
 */
package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calbedor.plugin.garage.common.storage.SPCache;
import com.calbedor.plugin.garage.utils.VioHotPointService;
import com.calbedor.stubs.server.GarageServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VioHotPointServiceTest {

    private static final String SHOW = "com.calbedor.plugin.garage.ACTION_NEW_VIOLATIONS_HOTPOINT_SHOW";
    private static final String DISMISS = "com.calbedor.plugin.garage.ACTION_NEW_VIOLATIONS_HOTPOINT_DISMISS";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the user properties signIn set, so a later test does not run as this user.
        TestHost.signOut();
    }

    /**
     * Actions come out in send order and include every broadcast since the last
     * clearBroadcastIntents.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /**
     * The server is started once and shared by all tests, so callers compare this count against a
     * baseline taken first.
     */
    private long e20Requests(GarageServer server) {
        return server.received.stream().filter(p -> p.endsWith("/queryCarViolationOpen")).count();
    }

    @Test
    public void onceADayANewViolationShowsTheRedDot() throws Exception {
        int userId = TestHost.signIn();
        GarageServer server = TestHost.server();
        JsonObject car = new JsonObject();
        car.addProperty("carid", 5);
        car.addProperty("lastedviolationid", 10);
        server.store.user(String.valueOf(userId)).cars.add(car);
        long asked = e20Requests(server);

        VioHotPointService.queryNewViolations();
        // The query answers asynchronously; await keeps idling the main looper until SHOW has been
        // sent.
        TestHost.await(() -> broadcasts().contains(SHOW));
        assertEquals(asked + 1, e20Requests(server));
        assertEquals(Arrays.asList(5), new VioHotPointService().getNewVioCarIdList());

        // Cleared so that the second query's broadcasts are checked on their own.
        shadowOf(app).clearBroadcastIntents();
        VioHotPointService.queryNewViolations();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(SHOW), broadcasts());
        // Gives any background request time to reach the server before the count is checked again.
        Thread.sleep(200);
        assertEquals(asked + 1, e20Requests(server));
    }

    @Test
    public void anEmptyListClearsTheRedDot() {
        VioHotPointService service = new VioHotPointService();
        service.notifyHotPointStatus(Arrays.asList(3, 7));
        assertEquals(Arrays.asList(3, 7), service.getNewVioCarIdList());
        assertTrue(SPCache.hasNewViolations());

        service.notifyHotPointStatus(new ArrayList<Integer>());
        assertFalse(SPCache.hasNewViolations());
        assertEquals(new ArrayList<Integer>(), service.getNewVioCarIdList());
        // Only DISMISS is recorded, so the non-empty notify above sent no broadcast.
        assertEquals(Arrays.asList(DISMISS), broadcasts());
    }
}
