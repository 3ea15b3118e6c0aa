/*
 * Robolectric tests for the main list, built on AppTestSupport, which installs fake launcher apps,
 * starts MainActivity and waits for its background scan. Each test then checks what the scan wrote
 * and what the screen shows: list labels, rows in quickStartApp_016, dialogs, toasts and started
 * intents. The row and set helpers read and write the activity's own repository database directly,
 * so each assertion sees exactly what the scan stored. A rescan is caused by a pause and resume
 * followed by finishScan. ScanTask and Diagnostics keep static state across tests, so it is reset
 * before each one.
 */
package com.blogspot.dranelor.quickstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.blogspot.dranelor.quickstart.AppTestSupport.agree;
import static com.blogspot.dranelor.quickstart.AppTestSupport.installApp;
import static com.blogspot.dranelor.quickstart.AppTestSupport.labels;
import static com.blogspot.dranelor.quickstart.AppTestSupport.prefs;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import app.billing.Diagnostics;
import app.ui.ScanTask;
import style.ThemeHelper;

/** The main list: first start, scanning into the DB, background rescan, rows, status line, launch. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    @Before
    public void resetStatics() {
        // finishScan keeps idling the looper while this flag is true, up to 200 times, so a true
        // value left by an earlier test would make every wait run its full length.
        ScanTask.running = false;
        Diagnostics.billingClient = null;
        Diagnostics.billingStarted = false;
    }

    @Test
    public void firstStartShowsTheAgreementAndCountsOpens() throws Exception {
        // agree() is not called here, so the first start shows the agreement dialog.
        installApp("com.example.alpha", "Alpha", false, 1000L);
        ActivityController<MainActivity> controller = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The int preference under this key is 1 after the first start and 2 after a restart
        // (checked further down), so each start adds one to it.
        assertEquals(1, prefs().getInt(str(2131820544), 0));
        // The start log line begins with the count and contains the package name and its version
        // after "ver:".
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("1 ---")
                && log.msg.contains("-\ncom.blogspot.dranelor.quickstart\nver:121")));
        // The positive button stores the same boolean that agree() sets.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean(str(2131820572), false));
        assertEquals(Arrays.asList("Quickstart", "Alpha"), labels(controller.get()));
        // The activity is restarted, not recreated, so the same controller and dialog instance
        // stay in use.
        controller.pause().stop().restart().resume();
        finishScan(controller.get());
        assertEquals(2, prefs().getInt(str(2131820544), 0));
        // No new dialog appears once the agreement is stored, so the latest dialog is still the
        // first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rejectingTheAgreementFinishes() throws Exception {
        MainActivity activity = start().get();
        // The negative button finishes the activity instead of storing the agreement.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanStoresLauncherActivitiesByTheLabelRules() throws Exception {
        installApp("com.example.alpha", "Alpha", false, 1000L);
        installApp("com.example.sys", "Sys", true, 2000L);
        // The package is read back, pointed at a real 3000-byte file and installed again, so the
        // scan stores 3000 in KEY_size.
        PackageInfo sys = AppTestSupport.context().getPackageManager().getPackageInfo("com.example.sys", 0);
        File apk = new File(AppTestSupport.context().getFilesDir(), "sys.apk");
        Files.write(apk.toPath(), new byte[3000]);
        sys.applicationInfo.sourceDir = apk.getPath();
        pm().installPackage(sys);
        // setActivity replaces the launcher filter and passes a null label, so the app label Sys
        // is used.
        setActivity("com.example.sys", null, true);
        installApp("com.example.off", "Off", false, 1000L);
        setActivity("com.example.off", null, false);
        installApp("com.example.blank", " ", false, 1000L);
        installApp("com.example.cam", "Gamma", false, 1000L);
        setActivity("com.example.cam", "Gamma Cam", true);
        installApp("com.example.delta", "Delta", false, 1000L);
        setActivity("com.example.delta", "DELTA", true);
        installApp("com.example.eps", " ", false, 1000L);
        setActivity("com.example.eps", "Eps", true);
        agree();
        MainActivity activity = start().get();
        assertEquals(Arrays.asList("Quickstart", "Alpha", "Gamma Cam", "Delta", "Eps", "Sys"),
                labels(activity));
        // The columns follow the order given in the SELECT: class, label, system flag 0, update
        // and install time 1000, version code 7 from installApp, then use count and pinned, both
        // 0.
        assertEquals("com.example.alpha.Main|Alpha|0|1000|1000|7|0|0",
                row(activity, "com.example.alpha", "KEY_className,KEY_labelName,KEY_isSystem,KEY_updateTime,"
                        + "KEY_installTime,KEY_versionCode,KEY_useCnt,KEY_pinned"));
        assertEquals("1|2000|3000", row(activity, "com.example.sys", "KEY_isSystem,KEY_installTime,KEY_size"));
    }

    @Test
    public void rescanKeepsUserDataAndStopsAtMaxRows() throws Exception {
        installApp("com.example.alpha", "Alpha", false, 1000L);
        agree();
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        SQLiteDatabase db = activity.repository.db.database;
        set(db, "com.example.alpha", "KEY_useCnt = 5, KEY_pinned = 1, KEY_remark = 'mine'");
        // Installing the same package again changes only its label, which the rescan must copy
        // while keeping the columns the user set.
        installApp("com.example.alpha", "Alpha Two", false, 1000L);
        refresh(controller);
        assertEquals("Alpha Two|5|1|mine", row(activity, "com.example.alpha",
                "KEY_labelName,KEY_useCnt,KEY_pinned,KEY_remark"));

        // One transaction keeps the hundreds of inserts fast; the loop starts from the current row
        // count, so the table ends with exactly 1000 rows.
        db.beginTransaction();
        for (long n = count(db); n < 1000; n++) {
            db.execSQL("INSERT INTO quickStartApp_016 (KEY_packageName, KEY_className, KEY_labelName)"
                    + " VALUES ('x." + n + "', 'x." + n + ".Main', 'x')");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        installApp("com.example.late", "Late", false, 3000L);
        refresh(controller);
        assertEquals(1000, count(db));
        // With 1000 rows stored, the new package gets no row, and row() returns "" when no row
        // matches.
        assertEquals("", row(activity, "com.example.late", "KEY_labelName"));
    }

    @Test
    public void backgroundRescanMarksRemovedAppsAndPinsNewOnes() throws Exception {
        installApp("com.example.alpha", "Alpha", false, 1000L);
        installApp("com.example.beta", "Beta", false, 2000L);
        agree();
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // Beta is stored unpinned on the first scan because the pin rule only applies to apps
        // found by a later rescan.
        assertEquals("0", row(activity, "com.example.beta", "KEY_pinned"));
        uninstall("com.example.beta");
        installApp("com.example.gamma", "Gamma", false, 5000L);
        // This boolean preference is turned off before the rescan; with it off, Gamma is listed
        // first and Beta not at all.
        prefs().edit().putBoolean(str(2131820558), false).commit();
        refresh(controller);
        assertEquals(Arrays.asList("Gamma", "Quickstart", "Alpha"), labels(activity));
        // The uninstalled app keeps its row, marked as removed, and it is left out of the list.
        assertEquals("1|0", row(activity, "com.example.beta", "KEY_removed,KEY_pinned"));
        assertEquals("1|0", row(activity, "com.example.gamma", "KEY_pinned,KEY_removed"));

        // Once this boolean preference is turned off, an app found by the next rescan is stored
        // unpinned.
        prefs().edit().putBoolean(str(2131820548), false).commit();
        installApp("com.example.delta", "Delta", false, 6000L);
        refresh(controller);
        assertEquals("0", row(activity, "com.example.delta", "KEY_pinned"));
    }

    @Test
    public void refreshShowsProgressAndSnackbarAndRunsOnceAtATime() throws Exception {
        installApp("com.example.alpha", "Alpha", false, 1000L);
        agree();
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        View progress = activity.findViewById(2131231158);
        SQLiteDatabase db = activity.repository.db.database;
        db.beginTransaction(); // keeps the scan thread waiting
        // The search button starts a refresh on the scan executor, which then waits on the
        // transaction held by the test.
        activity.searchButton.performClick();
        // The executor is captured so the second click can be checked not to replace it.
        ExecutorService scan = activity.scanTask.executor;
        idle();
        assertEquals(View.VISIBLE, progress.getVisibility());
        TextView snack = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Refresh", snack.getText().toString());
        // A second refresh while one is running is dropped: the scan task and its executor stay
        // the same.
        activity.searchButton.performClick();
        assertSame(scan, activity.scanTask.executor);
        db.endTransaction();
        // Waiting on an empty task submitted to the same executor gives the scan a chance to
        // finish before the looper is idled.
        scan.submit(() -> { }).get();
        AppTestSupport.finishScan(activity);
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(!ScanTask.running);

        controller.pause().stop().restart();
        db.beginTransaction();
        // The resume starts a scan while the transaction is held, yet the progress view stays
        // hidden: only the refresh started by the search button shows it.
        controller.resume();
        idle();
        assertEquals(View.GONE, progress.getVisibility());
        // Destroyed mid-scan, after a dropped second request: the running scan and its poll stop.
        ScanTask task = activity.scanTask;
        // A second pause and resume while this scan waits is the dropped second request: the task
        // object is unchanged.
        controller.pause().resume();
        assertSame(task, activity.scanTask);
        db.endTransaction();
        task.executor.submit(() -> { }).get();
        // Destroying the activity shuts the executor down, removes the pending refresher callback
        // and clears the static running flag.
        controller.pause().stop().destroy();
        assertTrue(task.executor.isShutdown());
        assertFalse(task.handler.hasCallbacks(task.refresher));
        assertFalse(ScanTask.running);
    }

    @Test
    public void rowsShowTheirColumnsInTheListOrder() throws Exception {
        for (String name : new String[] {"Alpha", "Beta", "Gamma", "Delta"}) {
            installApp("com.example." + name.toLowerCase(), name, false, 1000L);
        }
        agree();
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        SQLiteDatabase db = activity.repository.db.database;
        set(db, "com.example.alpha", "KEY_rate = 3, KEY_remark = 'note', KEY_useCnt = 12000, KEY_size = 5242880");
        set(db, "com.example.beta", "KEY_rate = 4, KEY_pinned = 1, KEY_useCnt = -1");
        set(db, "com.example.delta", "KEY_searchFlag = 1, KEY_useCnt = 5");
        uninstall("com.example.gamma");
        // Three boolean preferences are cleared; the rescan then hides the update time and version
        // views and shows the size view as a use count.
        prefs().edit().putBoolean(str(2131820552), false).putBoolean(str(2131820560), false)
                .putBoolean(str(2131820555), false).commit();
        refresh(controller);
        // Delta, flagged for search, comes first, then the pinned Beta, then the others, with the
        // removed Gamma last.
        assertEquals(Arrays.asList("Delta", "Beta", "Quickstart", "Alpha", "Gamma"), labels(activity));

        // Position 3 is Alpha in the order checked above.
        View alpha = view(activity, 3);
        assertEquals("3", text(alpha, R.id.rateView));
        assertEquals("note", text(alpha, R.id.remarkView));
        // The package name view shows the last package segment and the version code 7.
        assertEquals("alpha: 7", text(alpha, R.id.packageNameView));
        assertEquals("9999+", text(alpha, R.id.sizeView));
        assertEquals(date("yyyy/MM/dd HH:mm", 1000L), text(alpha, R.id.installTimeView));
        assertEquals(View.GONE, vis(alpha, R.id.updateTimeView));
        assertEquals(View.GONE, vis(alpha, R.id.versionView));
        assertEquals(View.VISIBLE, vis(alpha, R.id.searchFlagView));
        assertTrue(((ImageView) alpha.findViewById(R.id.appIcon)).getDrawable() instanceof ColorDrawable);
        View beta = view(activity, 1);
        assertEquals(View.VISIBLE, vis(beta, R.id.pinIcon));
        assertEquals(View.GONE, vis(beta, R.id.rateView));
        assertEquals(View.GONE, vis(beta, R.id.remarkView));
        assertEquals("x", text(beta, R.id.sizeView));
        View gamma = view(activity, 4);
        // A removed app shows ... in the size view and the system delete icon instead of its own.
        assertEquals("...", text(gamma, R.id.sizeView));
        assertSame(activity.getDrawable(android.R.drawable.ic_delete).getConstantState(),
                ((ImageView) gamma.findViewById(R.id.appIcon)).getDrawable().getConstantState());
        // The background of the flagged row is the theme colour at index 51, not the one at index
        // 34.
        int hit = ((ColorDrawable) view(activity, 0).getBackground()).getColor();
        assertEquals(ThemeHelper.getColor(activity, 51), hit);
        assertNotEquals(ThemeHelper.getColor(activity, 34), hit);

        // Sort mode 2 orders by size, largest first, so Alpha at 5 MB moves above Quickstart,
        // while Delta and Beta stay ahead of it.
        prefs().edit().putInt(str(2131820575), 2).putBoolean(str(2131820552), true)
                .putBoolean(str(2131820560), true).commit();
        refresh(controller);
        assertEquals(Arrays.asList("Delta", "Beta", "Alpha", "Quickstart", "Gamma"), labels(activity));
        alpha = view(activity, 2);
        assertEquals("5", text(alpha, R.id.sizeView));
        // With the two booleans turned back on, the install time uses the short MM/dd format, and
        // a last use time of 0 is shown as -.
        assertEquals(date("MM/dd", 1000L), text(alpha, R.id.installTimeView));
        assertEquals("-", text(alpha, R.id.lastUseTimeView));
    }

    @Test
    public void statusLineShowsDateCountAndBattery() throws Exception {
        installApp("com.example.alpha", "Alpha", false, 1000L);
        agree();
        // A stored font size of 24 gives both status line views a size of 22 sp, checked below.
        prefs().edit().putString(str(R.string.pref_key_fontSize), "24").commit();
        shadowOf((BatteryManager) AppTestSupport.context().getSystemService(android.content.Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        MainActivity activity = start().get();
        TextView date = activity.findViewById(2131231263);
        TextView battery = activity.findViewById(2131231267);
        // The date line is the month, day and weekday, then the figure (2).
        assertEquals(date("MM/dd  E", System.currentTimeMillis()) + "  (2)", date.getText().toString());
        assertEquals("80%", battery.getText().toString());
        assertEquals(sp(activity, 22), date.getTextSize(), 0.01f);
        assertEquals(sp(activity, 22), battery.getTextSize(), 0.01f);
    }

    @Test
    public void tappingARowLaunchesTheAppAndCountsTheUse() throws Exception {
        installApp("com.example.alpha", "Alpha", false, 1000L);
        installApp("com.example.beta", "Beta", false, 1000L);
        agree();
        MainActivity activity = start().get();
        // Row 0 is Quickstart, so row 1 is Alpha; clicking its label starts Alpha's launcher
        // activity and stores the use.
        view(activity, 1).findViewById(R.id.labelView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"), started.getComponent());
        assertEquals("1", row(activity, "com.example.alpha", "KEY_useCnt"));
        assertTrue(Long.parseLong(row(activity, "com.example.alpha", "KEY_lastUseTime")) > 0);

        // Beta is uninstalled without a rescan, so its row is still shown at position 2 and the
        // click fails.
        uninstall("com.example.beta");
        ListView list = activity.findViewById(2131231020);
        list.performItemClick(view(activity, 2), 2, list.getItemIdAtPosition(2));
        idle();
        // The failed launch shows the error hint as a toast, starts nothing and leaves the use
        // count at 0.
        assertEquals(activity.getString(R.string.hint_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0", row(activity, "com.example.beta", "KEY_useCnt"));
    }

    private static String str(int id) {
        return AppTestSupport.context().getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainActivity> start() throws Exception {
        // AppTestSupport.start also resets the snackbar manager and installs a speech recognizer
        // before the activity is set up.
        ActivityController<MainActivity> controller = AppTestSupport.start();
        finishScan(controller.get());
        return controller;
    }

    private static void refresh(ActivityController<MainActivity> controller) throws Exception {
        // A pause and resume makes the activity rescan, and finishScan waits until the list has
        // been refreshed.
        controller.pause().resume();
        finishScan(controller.get());
    }

    private static void finishScan(MainActivity activity) {
        AppTestSupport.finishScan(activity);
    }

    private static float sp(MainActivity activity, int size) {
        // Converts sp to pixels using the activity's display metrics, for comparison with
        // TextView.getTextSize().
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    private static View view(MainActivity activity, int position) {
        ListView list = activity.findViewById(2131231020);
        // Passing null as the recycled view makes the adapter build a fresh row from its current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    private static int vis(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static String date(String format, long time) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The given columns of the package's row joined by "|", or "" when it has no row. */
    private static String row(MainActivity activity, String pkg, String columns) {
        // Selects the given columns of the row whose package name matches.
        try (Cursor c = activity.repository.db.database.rawQuery("SELECT " + columns
                + " FROM quickStartApp_016 WHERE KEY_packageName = ?", new String[] {pkg})) {
            StringBuilder b = new StringBuilder();
            // moveToFirst in the loop condition means a package with no row yields "", and a NULL
            // column is appended as "null".
            for (int i = 0; c.moveToFirst() && i < c.getColumnCount(); i++) {
                b.append(i > 0 ? "|" : "").append(c.getString(i));
            }
            return b.toString();
        }
    }

    private static void set(SQLiteDatabase db, String pkg, String values) {
        // The values text is put into the SQL as it is, so callers pass column assignments with
        // their own quoting.
        db.execSQL("UPDATE quickStartApp_016 SET " + values + " WHERE KEY_packageName = '" + pkg + "'");
    }

    private static ShadowPackageManager pm() {
        return shadowOf(AppTestSupport.context().getPackageManager());
    }

    private static long count(SQLiteDatabase db) {
        // Counts every row, removed ones included.
        return android.database.DatabaseUtils.queryNumEntries(db, "quickStartApp_016");
    }

    /** Replaces an installed app's launcher activity (own label, enabled or not) and its filter. */
    private static void setActivity(String pkg, String label, boolean enabled) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        info.enabled = enabled;
        info.applicationInfo = AppTestSupport.context().getPackageManager().getPackageInfo(pkg, 0).applicationInfo;
        pm().addOrUpdateActivity(info);
        ComponentName component = new ComponentName(pkg, info.name);
        // The old filter is cleared first, and the new one has only MAIN and LAUNCHER, without the
        // DEFAULT category that installApp adds.
        pm().clearIntentFilterForActivity(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm().addIntentFilterForActivity(component, filter);
    }

    /**
     * Removes the filter, the activity, the package and its icon, so the next scan or launch no
     * longer finds the app.
     */
    private static void uninstall(String pkg) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm().clearIntentFilterForActivity(component);
        pm().removeActivity(component);
        pm().removePackage(pkg);
        pm().setApplicationIcon(pkg, null);
    }
}
