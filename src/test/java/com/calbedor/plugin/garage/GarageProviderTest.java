package com.calbedor.plugin.garage;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.net.Uri;

import com.calbedor.plugin.garage.common.storage.HttpCacheDb;
import com.calbedor.plugin.garage.utils.VioHotPointService;
import com.calbedor.stubs.server.GarageServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GarageProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void tearDown() {
        TestHost.signOut();
    }

    /**
     * getType returns the provider's reply as a JSON string; a null reply would make the
     * JSONObject constructor throw.
     */
    private JSONObject ask(String uri) throws Exception {
        return new JSONObject(resolver.getType(Uri.parse(uri)));
    }

    @Test
    public void savesTheCarListAndAnswersUnknownUris() throws Exception {
        String cars = "{\"returncode\":0,\"message\":\"\",\"result\":{\"list\":[]}}";
        // The car list is URI-encoded so its quotes and braces survive as a single query
        // parameter.
        JSONObject saved = ask("content://garage/savecarlist?cars=" + Uri.encode(cars));
        assertEquals(0, saved.getInt("returncode"));
        assertEquals("", saved.getString("message"));
        // Index 1 of the search result is the cached body, which must equal the sent JSON
        // character for character.
        assertEquals(cars, HttpCacheDb.getInstance().search("OwnerMyCarListServant")[1]);

        JSONObject unknown = ask("content://garage/nothing");
        assertEquals(-1, unknown.getInt("returncode"));
        assertEquals("操作失败,无效地址", unknown.getString("message"));
    }

    @Test
    public void certifiedListNeedsSignInThenFetchesAndCaches() throws Exception {
        JSONObject loggedOut = ask("content://garage/getauthlistinfo");
        assertEquals(-1, loggedOut.getInt("returncode"));
        assertEquals("您尚未登陆", loggedOut.getString("message"));

        int userId = TestHost.signIn();
        GarageServer server = TestHost.server();
        JsonObject cert = new JsonObject();
        for (String field : Arrays.asList("cartype", "brandid", "seriesid", "specid", "certstatus", "authlevel", "certid")) {
            cert.addProperty(field, 2);
        }
        for (String field : Arrays.asList("brandname", "licenseurl", "brandlogo", "reason", "seriesname", "specname")) {
            cert.addProperty(field, field);
        }
        server.store.user(String.valueOf(userId)).certs.add(cert);

        JSONObject first = ask("content://garage/getauthlistinfo");
        // The first signed-in request answers -1 with an empty message while the fetch runs in the
        // background.
        assertEquals(-1, first.getInt("returncode"));
        assertEquals("", first.getString("message"));
        // The cache key is the servant name with the user id appended, so each user's list is kept
        // apart.
        TestHost.await(() -> HttpCacheDb.getInstance().search("OwnerVerifyCarListServant" + userId)[1] != null);

        JSONObject cached = ask("content://garage/getauthlistinfo");
        // Once the cache holds the list, the same request answers 0 and returns the server's rows.
        assertEquals(0, cached.getInt("returncode"));
        assertEquals("brandname", cached.getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("brandname"));
    }

    @Test
    public void hotPointFollowsTheStoredFlag() throws Exception {
        assertEquals(0, ask("content://garage/hasviohotpoint").getJSONObject("result").getInt("exist"));
        // Notifying with a non-empty list turns exist from 0 to 1.
        new VioHotPointService().notifyHotPointStatus(Arrays.asList(7));
        assertEquals(1, ask("content://garage/hasviohotpoint").getJSONObject("result").getInt("exist"));
    }
}
