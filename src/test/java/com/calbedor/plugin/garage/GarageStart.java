/*
 * Opens one screen of the plug-in with no assertions and records what it shows. It starts
 * GarageServer on a free port, points garage.api at it, logs a user into the server's store, and
 * resolves a launcher intent, or a VIEW intent for the given URI, to an activity class in this
 * package. It sets that activity up, lets the main looper run for about two seconds, and then
 * draws the decor view into a bitmap. It writes that bitmap as a PNG, plus every visible text,
 * under target.
 */
package com.calbedor.plugin.garage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.stubs.server.GarageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The plug-in's start (README): boots it under Robolectric from its manifest, starts the stand-in server on
 * loopback with garage.api pointing at it, signs the stand-in user in (garage.user.id, default 1), opens
 * TestActivity, or the screen of the autohome:// URI in the system property garage.start, and writes
 * target/garage-start.png and target/garage-start.txt (the texts the screen shows).
 */
@RunWith(RobolectricTestRunner.class)
public class GarageStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server bind any free port; the API base is then read back from it.
        GarageServer server = GarageServer.start(0);
        System.setProperty("garage.api", server.url());
        // A user id is defaulted to 1 with token1 only when none is given; a given id uses the
        // token property if one is set, otherwise an empty token.
        if (System.getProperty("garage.user.id", "").isEmpty()) {
            System.setProperty("garage.user.id", "1");
            System.setProperty("garage.user.token", "token1");
        }
        server.store.login(System.getProperty("garage.user.id"), System.getProperty("garage.user.token", ""));
        String uri = System.getProperty("garage.start", "");
        Intent intent = uri.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limiting resolution to this package keeps another app's activity from matching; a URI
        // nothing here handles fails just below.
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no screen of the plug-in opens " + uri);
        }
        Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Twenty rounds of a 100 ms sleep and an idle of the main looper give replies from other
        // threads about 2 s to reach the UI.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // basedir, when set, roots the output, otherwise the working directory; FileOutputStream
        // does not create target if it is missing.
        File dir = new File(System.getProperty("basedir", "."), "target");
        File png = new File(dir, "garage-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(dir, "garage-start.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("screen " + screen.getName() + " -> " + png + "\n" + texts);
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order, appending each non-empty TextView text on its own
     * line; an invisible or gone view is skipped with its whole subtree, and buttons and edit
     * fields count as TextViews.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
