/*
 * Robolectric tests for the menu options and the pages they open from MainActivity: sort and font
 * dialogs, theme colour page, preferences page, list sharing, system settings, About page,
 * remove-ads purchase, banner and update check. setUp installs three apps whose package order (a,
 * b, c) differs from their label order, so a sort by package and a sort by label produce different
 * lists. It also registers system activities for the intents the pages send, so those intents find
 * an activity. Menu actions go through onOptionsItemSelected with RoboMenuItem, and each result is
 * read from the latest dialog or the next started intent.
 */
package com.blogspot.dranelor.quickstart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;

import com.blogspot.dranelor.quickstart.share.PageAbout;
import com.blogspot.dranelor.quickstart.share.PagePreferences;
import com.blogspot.dranelor.quickstart.share.PageSelectThemeColor;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import app.billing.Diagnostics;
import app.ui.ScanTask;
import billingclient.BillingClient;
import billingclient.Purchase;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private static final String OURS = STORE + "com.blogspot.dranelor.quickstart";
    /**
     * Menu item and view ids passed to onOptionsItemSelected and findViewById.
     */
    private static final int ABOUT = 2131231051, SORT = 2131231058, FONT = 2131231059, LIST = 2131231020;

    @Before
    public void setUp() throws Exception {
        // Running tearDown first clears billing state that another test class may have left
        // behind.
        tearDown();
        ScanTask.running = false;
        // themeIndex is static, so it is given the same start value in every test.
        PageSelectThemeColor.themeIndex = 9;
        // Package b is Alpha and package a is Beta: in package order the list reads Beta, Alpha,
        // Gamma, and in label order Alpha, Beta, Gamma.
        AppTestSupport.installApp("com.example.b", "Alpha", false, 1000L);
        AppTestSupport.installApp("com.example.a", "Beta", false, 2000L);
        AppTestSupport.installApp("com.example.c", "Gamma", false, 3000L);
        // Each handled action (with its scheme, where one is given) resolves to a stub system
        // activity, as on a device.
        AppTestSupport.handles(Intent.ACTION_VIEW, "https");
        AppTestSupport.handles(Intent.ACTION_CHOOSER, null);
        AppTestSupport.handles(Intent.ACTION_SENDTO, "mailto");
        AppTestSupport.handles("android.settings.APPLICATION_DETAILS_SETTINGS", "package");
        AppTestSupport.handles("android.settings.MANAGE_APPLICATIONS_SETTINGS", null);
    }

    @After
    public void tearDown() {
        // Purchase state 0 clears the test purchase set by the purchase test.
        BillingClient.setTestPurchase(Diagnostics.REMOVE_ADS_PRODUCT_ID, 0);
        Diagnostics.billingClient = null;
        Diagnostics.billingStarted = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<MainActivity> start() throws Exception {
        AppTestSupport.agree();
        ActivityController<MainActivity> controller = AppTestSupport.start();
        settle(controller.get());
        return controller;
    }

    private static void settle(MainActivity activity) {
        AppTestSupport.finishScan(activity);
    }

    private static void resume(ActivityController<MainActivity> controller) throws Exception {
        controller.pause().resume();
        settle(controller.get());
    }

    private static AlertDialog option(Activity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
        // If the option shows no new dialog, this returns whichever dialog was shown last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static PageAbout about(MainActivity activity) {
        option(activity, ABOUT);
        // Builds the About page from the intent MainActivity started for the option.
        return Robolectric.buildActivity(PageAbout.class, started(activity)).setup().get();
    }

    /** The list's labels without this app's own row. */
    private static List<String> apps(MainActivity activity) {
        List<String> labels = AppTestSupport.labels(activity);
        // Drops Quickstart so that only the three installed apps are compared.
        labels.remove("Quickstart");
        return labels;
    }

    private static View row(MainActivity activity, int id) {
        ListView list = activity.findViewById(LIST);
        // Looks up the given child view in a fresh view of the top row.
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> String.valueOf(item.msg).contains(text));
    }

    @Test
    public void sortDialogPreselectsTheModeStoresItAndReordersTheList() throws Exception {
        MainActivity activity = start().get();
        String[] columns = {"size", "size", "size", "updateTime", "useCnt", "installTime", "remark", "rate",
                "lastUseTime"};
        // Each pass stores a mode and checks the order it gives. The index of columns is the mode,
        // and modes 0 to 2 all name size.
        for (int mode = 0; mode < columns.length; mode++) {
            // Only this mode's column orders the rows Gamma, Beta, Alpha; the others are equal.
            activity.repository.db.database.execSQL("UPDATE quickStartApp_016 SET KEY_size=0, KEY_updateTime=0,"
                    + " KEY_useCnt=0, KEY_installTime=0, KEY_remark='', KEY_rate=0, KEY_lastUseTime=0, KEY_"
                    + columns[mode] + "=" + (mode < 2 ? "0" : "unicode(KEY_labelName)"));
            AlertDialog dialog = option(activity, SORT);
            // The dialog marks the mode stored on the previous pass, mode - 1, or 0 on the first
            // pass.
            assertEquals(Math.max(mode - 1, 0), dialog.getListView().getCheckedItemPosition());
            shadowOf(dialog).clickOnItem(mode);
            idle();
            assertEquals(mode, AppTestSupport.prefs().getInt("pref_key_sortIndex", -1));
            List<String> expected = mode == 0 ? Arrays.asList("Beta", "Alpha", "Gamma")
                    : mode == 1 ? Arrays.asList("Alpha", "Beta", "Gamma") : Arrays.asList("Gamma", "Beta", "Alpha");
            assertEquals("mode " + mode, expected, apps(activity));
        }
    }

    @Test
    public void fontSizeDialogStoresTheSizeAndRecreatesOnlyWhenItChanged() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        AlertDialog dialog = option(activity, FONT);
        // Item 4 is checked for the default size; item 8 stores "28".
        assertEquals(4, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(8);
        idle();
        assertEquals("28", AppTestSupport.prefs().getString("pref_key_fontSize", null));
        // A changed size recreates the activity, so the new instance is fetched and its label
        // measures 28 pixels.
        assertNotSame(activity, controller.get());
        activity = controller.get();
        assertEquals(28f, ((TextView) row(activity, R.id.labelView)).getTextSize(), 0f);
        dialog = option(activity, FONT);
        assertEquals(8, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(8);
        idle();
        // Choosing the size already stored leaves the same activity instance.
        assertSame(activity, controller.get());
    }

    @Test
    public void badStoredFontSizeOrThemeIndexFallsBackToTheDefault() throws Exception {
        // A size too large and a size that is not a number both fall back to 20 and item 4; the
        // theme index 12 falls back to the colour checked below.
        for (String stored : new String[]{"300", "big"}) {
            AppTestSupport.prefs().edit().putString("pref_key_fontSize", stored).putInt("prefkey_theme", 12).commit();
            ActivityController<MainActivity> controller = start();
            MainActivity activity = controller.get();
            assertEquals(stored, 20f, ((TextView) row(activity, R.id.labelView)).getTextSize(), 0f);
            assertEquals(4, option(activity, FONT).getListView().getCheckedItemPosition());
            assertEquals(0x221976D2, colour(activity.statusBar));
            // The activity is destroyed so that the next pass starts a new one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void themeColourPickIsStoredOnReturnAndTheMainScreenTakesIt() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        option(activity, 2131231053);
        Intent intent = started(activity);
        PageSelectThemeColor page = Robolectric.buildActivity(PageSelectThemeColor.class, intent).setup().get();
        ListView colours = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Picking item 2 finishes the page with RESULT_OK, which is then delivered to MainActivity
        // by hand.
        colours.performItemClick(colours.getChildAt(2), 2, 2);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, AppTestSupport.prefs().getInt("prefkey_theme", -1));
        // Taking the result recreates the activity, so the new instance is fetched.
        activity = controller.get();
        int purple = 0xFF7B1FA2;
        assertEquals(purple, ((ColorDrawable) ReflectionHelpers.getField(
                activity.findViewById(androidx.appcompat.R.id.action_bar_container), "mBackground")).getColor());
        // The system status bar uses a darker purple; the in-app status line and the rows use the
        // same purple at alpha 0x22.
        assertEquals(0xFF621881, activity.getWindow().getStatusBarColor());
        assertEquals(0x227B1FA2, colour(activity.statusBar));
        assertEquals(0x227B1FA2, colour(row(activity, R.id.labelView).getRootView()));
        activity.search("zzz");
        idle();
        TextView snack = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // A search with no match shows a snackbar whose background is also the theme colour.
        assertEquals("Not found : zzz", snack.getText().toString());
        assertEquals(purple, colour((View) snack.getParent().getParent()));
    }

    @Test
    public void preferencesPageSwitchesChangeTheMainScreenOnReturn() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        int[] columns = {R.id.installTimeView, R.id.updateTimeView, R.id.lastUseTimeView, R.id.versionView,
                R.id.searchFlagView, R.id.packageNameView};
        for (int id : columns) {
            assertEquals(View.VISIBLE, row(activity, id).getVisibility());
        }
        option(activity, 2131231054);
        PagePreferences page = Robolectric.buildActivity(PagePreferences.class, started(activity)).setup().get();
        PreferenceFragmentCompat fragment =
                (PreferenceFragmentCompat) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Each click flips one switch: clear button, five row columns, removed apps and pinning of
        // new apps.
        for (String key : new String[]{"showClearButton", "showInstallTime", "showUpdateTime", "showLastUseTime",
                "showVersion", "showSearchFlag", "showPackageName", "showRemoved", "pinNewApps"}) {
            fragment.findPreference("pref_key_" + key).performClick();
        }
        // Beta is uninstalled and Delta installed, so the rescan tests the removed and pinning
        // switches as well.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.a");
        AppTestSupport.installApp("com.example.d", "Delta", false, 5000L);
        resume(controller);
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        for (int id : columns) {
            assertEquals(View.GONE, row(activity, id).getVisibility());
        }
        // Beta is hidden and the new Delta comes last, unpinned.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Delta"), apps(activity));
        // Flipping these three back shows the search bar again, lists Beta last as removed and
        // pins the new Eps first; the search bar check confirms that the first flip of the
        // showSearchBar key had not hidden it.
        for (String key : new String[]{"showSearchBar", "showRemoved", "pinNewApps"}) {
            fragment.findPreference("pref_key_" + key).performClick();
        }
        AppTestSupport.installApp("com.example.e", "Eps", false, 6000L);
        resume(controller);
        assertEquals(View.GONE, activity.searchBar.getVisibility());
        assertEquals(Arrays.asList("Eps", "Alpha", "Gamma", "Delta", "Beta"), apps(activity));
    }

    @Test
    public void shareListSendsEveryRowAndAppSettingsOpensTheSystemList() throws Exception {
        MainActivity activity = start().get();
        option(activity, 2131231057);
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Quickstart\n"));
        // The shared text starts with the app name, then has one block per row in list order: the
        // label and the STORE prefix with the package, separated by blank lines.
        assertTrue(text, text.endsWith("\n\nBeta\n" + STORE + "com.example.a\n\nAlpha\n" + STORE
                + "com.example.b\n\nGamma\n" + STORE + "com.example.c\n"));
        option(activity, 2131231052);
        assertEquals("android.settings.MANAGE_APPLICATIONS_SETTINGS", started(activity).getAction());
    }

    @Test
    public void aboutPageControlsOpenWhatTheySay() throws Exception {
        PageAbout page = about(start().get());
        // The agreement button shows a dialog titled with the agreement.
        assertEquals("User agreement", shadowOf(click(page, R.id.btn_agreement)).getTitle().toString());
        // Each of these buttons first shows a confirm dialog whose message is the address that OK
        // then opens.
        for (int id : new int[]{R.id.btn_blog, R.id.btn_more_apps}) {
            AlertDialog dialog = click(page, id);
            ok(dialog);
            assertEquals(shadowOf(dialog).getMessage().toString(), started(page).getDataString());
        }
        click(page, R.id.btn_share);
        Intent share = started(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Quickstart\n" + OURS, share.getStringExtra(Intent.EXTRA_TEXT));
        click(page, R.id.btn_feedback);
        Intent mail = started(page);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The feedback mail text starts with a header, the package name and the page's service
        // information.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "[Service information]\ncom.blogspot.dranelor.quickstart\n" + page.getServiceInfo()));
        click(page, R.id.btn_store_page);
        assertEquals(OURS, started(page).getDataString());
        click(page, R.id.btn_app_settings);
        assertEquals("package:com.blogspot.dranelor.quickstart", started(page).getDataString());
        click(page, R.id.btn_rate);
        assertEquals(OURS, started(page).getDataString());
    }

    @Test
    public void removeAdsEndsUnpaidAndOnlyAPurchaseMakesTheAppAdFree() throws Exception {
        // An open count of 20 is high enough that the banner container is shown.
        AppTestSupport.prefs().edit().putInt("pref_key_appOpenCnt", 20).commit();
        ActivityController<MainActivity> controller = start();
        // With no purchase on record the button starts the purchase flow, which logs and shows no
        // toast; resume leaves the ads shown.
        click(about(controller.get()), R.id.btn_remove_ads);
        assertTrue(logged("Purchase flow for remove_ads"));
        assertNull(ShadowToast.getTextOfLatestToast());
        resume(controller);
        assertFalse(AppTestSupport.prefs().getBoolean("pref_key_iPay", false));
        assertEquals(View.VISIBLE, controller.get().adContainer.getVisibility());
        // Each state gets a fresh activity: the billing executor is waited on and the looper idled
        // so the stored purchase is read before the button is pressed.
        for (int state : new int[]{Purchase.PENDING, 0, Purchase.PURCHASED}) {
            controller.pause().stop().destroy();
            BillingClient.setTestPurchase(Diagnostics.REMOVE_ADS_PRODUCT_ID, state);
            ShadowLog.clear();
            ShadowToast.reset();
            controller = start();
            Diagnostics.billingClient.executor.submit(() -> null).get();
            idle();
            resume(controller);
            click(about(controller.get()), R.id.btn_remove_ads);
            // Only PURCHASED turns ads off; PENDING shows a toast; state 0 starts the purchase
            // flow again.
            assertEquals(state == Purchase.PURCHASED, controller.get().skipAd());
            assertEquals(state == Purchase.PURCHASED ? View.GONE : View.VISIBLE,
                    controller.get().adContainer.getVisibility());
            assertEquals(state == Purchase.PURCHASED ? "Ads already removed" : state == 0 ? null : "Purchase pending",
                    ShadowToast.getTextOfLatestToast());
            assertEquals(state == 0, logged("Purchase flow for remove_ads"));
        }
    }

    @Test
    public void theBannerIsLoadedFromTheTenthOpen() throws Exception {
        // With 8 stored, ads stay hidden on this start and appear after one restart.
        AppTestSupport.prefs().edit().putInt("pref_key_appOpenCnt", 8).commit();
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        // The loaded banner is the container's last child, and the ad unit log never appears.
        assertTrue(activity.adContainer.getChildAt(activity.adContainer.getChildCount() - 1) instanceof ads.BannerView);
        assertFalse(logged("m_adUnitId"));
    }

    @Test
    public void updateCheckFailsWithoutPlayStoreAndAnUpdateIsOfferedOncePerVersion() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // With no Play Store the update check logs a failure.
        assertTrue(logged("update check failed"));
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity);
        // The fake reports version 122, above the running app's version 121 seen in the start log,
        // so an update is offered.
        fake.setUpdateAvailable(122);
        new app.billing.ActionDialog(0, activity).onSuccess(fake.getAppUpdateInfo().getResult());
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        ok(dialog);
        // OK opens the app's store page.
        assertEquals(OURS, started(activity).getDataString());
        ShadowLog.clear();
        resume(controller);
        // On the next resume the same version is not offered again: SKIP is logged and the check
        // does not fail.
        assertTrue(logged("SKIP"));
        assertFalse(logged("update check failed"));
    }
}
