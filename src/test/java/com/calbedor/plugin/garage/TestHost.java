package com.calbedor.plugin.garage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calbedor.commonlib.view.headerlistview.AHQuickIndexListView;

import com.calbedor.plugin.garage.view.wheelview.WheelView;

import com.calbedor.stubs.server.GarageServer;
import com.calbedor.stubs.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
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
        System.setProperty("garage.user.phone", "13800000000");
        server.store.login(String.valueOf(userId), "token" + userId);
        return userId;
    }

    /** Signs a new user in and returns the user's store on the server. */
    static Store.User signInUser() throws IOException {
        return server().store.user(String.valueOf(signIn()));
    }

    static void signOut() {
        System.clearProperty("garage.user.id");
        System.clearProperty("garage.user.token");
        System.clearProperty("garage.user.phone");
    }

    /** Opens the plug-in's screen for an autohome:// URI, as the host does. */
    static Activity open(String uri) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static final Map<Activity, Integer> REQUESTS = new HashMap<>();

    /** Opens the screen the caller started for a result; its result goes back with back(). */
    static Activity next(Activity caller) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity callee = open(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent);
        REQUESTS.put(callee, started.requestCode);
        return callee;
    }

    /** Hands the callee's result to the caller by request code, as the system does (the choosers reuse their intents). */
    static void back(Activity caller, Activity callee) {
        shadowOf(caller).callOnActivityResult(REQUESTS.remove(callee), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    /** Taps a row of a brand, series or spec list once it has loaded (row 0 is a section header). */
    static void pick(Activity chooser, int row) throws Exception {
        ListView list = ((AHQuickIndexListView) chooser.findViewById(R.id.owner_choose_car_lv)).getListView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Picks the rows of the brand, series and spec lists the caller's chooser opens; returns the chooser. */
    static Activity chooseModel(Activity caller, int brandRow, int seriesRow, int specRow) throws Exception {
        Activity wrapper = next(caller);
        Activity brand = next(wrapper);
        pick(brand, brandRow);
        Activity series = next(brand);
        pick(series, seriesRow);
        Activity spec = next(series);
        pick(spec, specRow);
        back(series, spec);
        back(brand, series);
        back(wrapper, brand);
        back(caller, wrapper);
        return wrapper;
    }

    /** The year each date picker's year wheel shows: a picker opens on this year and keeps the last pick. */
    private static final Map<View, Integer> SHOWN_YEARS = new WeakHashMap<>();

    /** Picks a date in the screen's date picker that a tap on the field opens, turning the year wheel from the year it shows. */
    static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = picker.getContentView();
        WheelView years = content.findViewById(R.id.picker_year);
        int shown = SHOWN_YEARS.getOrDefault(years, Calendar.getInstance().get(Calendar.YEAR));
        years.setCurrentItem(years.getCurrentItem() + year - shown);
        SHOWN_YEARS.put(years, year);
        ((WheelView) content.findViewById(R.id.picker_month)).setCurrentItem(month - 1);
        ((WheelView) content.findViewById(R.id.picker_day)).setCurrentItem(day - 1);
        content.findViewById(R.id.btn_confirm).performClick();
    }

    /** The shown view under root whose text contains the given text, as a user finds it; null when none. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the button of the latest dialog that shows the text. */
    static void tapInDialog(String text) {
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** Drags a finger from near the top of the view by dy px in 20 small moves, through the window as a user's does. */
    static void drag(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 10f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(start, start + 16 * i, action, x, y + dy * Math.min(i, 20) / 20f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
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
