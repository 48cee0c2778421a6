package com.calbedor.plugin.garage;

import com.calbedor.stubs.server.GarageServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** What the tests share as the host: the stand-in server on loopback and the signed-in stand-in user. */
final class TestHost {

    private static final AtomicInteger USERS = new AtomicInteger(1000);
    private static GarageServer server;

    private TestHost() {
    }

    /** The stand-in server, started once; garage.api points the plug-in at it. */
    static synchronized GarageServer server() throws IOException {
        if (server == null) {
            server = GarageServer.start(0);
            System.setProperty("garage.api", server.url());
        }
        return server;
    }

    /** Signs a new user in (a fresh store on the server) and returns its id. */
    static int signIn() throws IOException {
        server();
        int userId = USERS.incrementAndGet();
        System.setProperty("garage.user.id", String.valueOf(userId));
        System.setProperty("garage.user.token", "token" + userId);
        return userId;
    }

    static void signOut() {
        System.clearProperty("garage.user.id");
        System.clearProperty("garage.user.token");
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
