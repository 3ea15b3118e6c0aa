/*
 * Exercises the popup menu that a long press on a row label opens, under Robolectric. Before each
 * test, three packages are installed (Sys flagged as a system app), the terms are agreed to and
 * the activity is started. Each test then long-presses a row, invokes a menu entry through the
 * popup's click listener and checks the dialogs, snackbars, started intents, stored columns and
 * row views that follow. The column helpers read and write the app table directly through the
 * repository's database, so a test can set a state and check what an action stored. The main
 * looper is idled after every interaction so that queued work runs before the asserts.
 */
package com.blogspot.dranelor.quickstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.ui.ScanTask;

@RunWith(RobolectricTestRunner.class)
public class RowMenuTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The flag is static and outlives a test in the same JVM, so it is cleared before the
        // activity starts.
        ScanTask.running = false;
        AppTestSupport.installApp("com.example.alpha", "Alpha", false, 1000L);
        AppTestSupport.installApp("com.example.beta", "Beta", false, 2000L);
        // Sys is the only package installed with the third argument true; the menu tests treat it
        // as the system app, which gets the details entry instead of delete.
        AppTestSupport.installApp("com.example.sys", "Sys", true, 3000L);
        AppTestSupport.agree();
        activity = AppTestSupport.start().get();
    }

    @Test
    public void popupShowsTheRateAndTheEntriesForTheKindOfApp() {
        // Sys gets rate 4 so that its title reads "Rate (4)", while Alpha's stored rate leaves the
        // plain "Rate".
        setColumn("com.example.sys", "KEY_rate", 4);
        Menu user = longPress("Alpha").getMenu();
        assertEquals("Rate", user.findItem(R.id.cm_rate_6).getTitle().toString());
        // For a user app the details entry is hidden and delete is shown; the entry with id
        // cm_unused stays hidden for both kinds.
        assertFalse(user.findItem(R.id.cm_details).isVisible());
        assertTrue(user.findItem(R.id.cm_delete).isVisible());
        assertFalse(user.findItem(R.id.cm_unused).isVisible());
        Menu system = longPress("Sys").getMenu();
        assertEquals("Rate (4)", system.findItem(R.id.cm_rate_6).getTitle().toString());
        assertTrue(system.findItem(R.id.cm_details).isVisible());
        assertFalse(system.findItem(R.id.cm_delete).isVisible());
        assertFalse(system.findItem(R.id.cm_unused).isVisible());
    }

    @Test
    public void pinMovesTheRowToTheTopAndUnpinMovesItBack() {
        // The entry with id cm_hidden toggles the pin of the row.
        click(longPress("Sys"), R.id.cm_hidden);
        assertEquals("Pinned", snackbarText());
        // The pinned Sys row moves above every other row, including the Quickstart row of the app
        // itself.
        assertEquals(Arrays.asList("Sys", "Quickstart", "Alpha", "Beta"), AppTestSupport.labels(activity));
        // The first snackbar must be gone before the second toggle, or snackbarText could read the
        // stale "Pinned" text.
        AppTestSupport.letSnackbarTimeOut();
        assertNull(activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text));
        click(longPress("Sys"), R.id.cm_hidden);
        assertEquals("Unpinned", snackbarText());
        // Once unpinned, Sys returns to the end of the list.
        assertEquals(Arrays.asList("Quickstart", "Alpha", "Beta", "Sys"), AppTestSupport.labels(activity));
    }

    @Test
    public void rateIsStored() {
        // The value is stored as text in the column and shown in the row's rateView.
        rate("Beta", "5");
        assertEquals("5", column("com.example.beta", "KEY_rate"));
        assertEquals("5", rowText("Beta", R.id.rateView));
    }

    @Test
    public void rateOutsideZeroToFiveShowsTheRangeAlertAndKeepsTheRate() {
        setColumn("com.example.beta", "KEY_rate", 2);
        // Empty, non-numeric, above-five and negative inputs are each rejected; the input text is
        // the assertion message, so a failure names the case.
        for (String text : new String[]{"", "text", "6", "-1"}) {
            AlertDialog alert = rate("Beta", text);
            assertEquals(text, "Input range", shadowOf(alert).getTitle().toString());
            // The rate set to 2 before the loop must survive every rejected input.
            assertEquals(text, "2", column("com.example.beta", "KEY_rate"));
        }
    }

    @Test
    public void remarkIsEditedInTheDialogPrefilledWithTheOldOne() {
        setColumn("com.example.alpha", "KEY_remark", "old");
        click(longPress("Alpha"), R.id.cm_edit_remark);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        // The remark dialog opens prefilled with the stored remark.
        assertEquals("old", input.getText().toString());
        input.setText("new note");
        okAndIdle(dialog);
        assertEquals("new note", column("com.example.alpha", "KEY_remark"));
        assertEquals("new note", rowText("Alpha", R.id.remarkView));
    }

    @Test
    public void voiceRemarkStoresTheRecognisedTextAsTheRowsRemark() {
        // First use: the microphone is asked for with code 11, and the grant starts listening.
        click(longPress("Beta"), R.id.cm_time_config);
        assertEquals(11, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(11, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The phrase is stored without its trailing period, as "Call mum".
        speak("Call mum.");
        assertEquals("Call mum", column("com.example.beta", "KEY_remark"));
        assertEquals("Call mum", rowText("Beta", R.id.remarkView));
        // Later uses listen at once; hearing nothing changes nothing.
        click(longPress("Alpha"), R.id.cm_time_config);
        // An empty candidate list leaves Alpha's remark as the empty string it already held.
        speak();
        assertEquals("", column("com.example.alpha", "KEY_remark"));
        // Of several candidates the user picks one.
        click(longPress("Alpha"), R.id.cm_time_config);
        // Two candidates open a choice dialog, and item 1 picks "Work".
        speak("Walk", "Work");
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(1);
        okAndIdle(choices);
        assertEquals("Work", column("com.example.alpha", "KEY_remark"));
        // Beta's remark from the first use is untouched by the later ones.
        assertEquals("Call mum", column("com.example.beta", "KEY_remark"));
    }

    @Test
    public void resetChoicesClearPinRateRemarkOrAllThree() {
        // Each expected value is "pinned rate remark" after one reset choice: 0 clears the pin, 1
        // the rate, 2 the remark (leaving a trailing space), 3 all three.
        String[] expected = {"0 3 r", "1 0 r", "1 3 ", "0 0 "};
        for (int choice = 0; choice < 4; choice++) {
            // All three columns are restored on every pass, so each choice starts from the same
            // state.
            setColumn("com.example.alpha", "KEY_pinned", 1);
            setColumn("com.example.alpha", "KEY_rate", 3);
            setColumn("com.example.alpha", "KEY_remark", "r");
            click(longPress("Alpha"), R.id.cm_remark);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            idle();
            assertEquals("choice " + choice, expected[choice], column("com.example.alpha", "KEY_pinned")
                    + " " + column("com.example.alpha", "KEY_rate") + " " + column("com.example.alpha", "KEY_remark"));
        }
    }

    @Test
    public void appInfoShowsTheRowAndSharesItsText() {
        setColumn("com.example.alpha", "KEY_remark", "note");
        setColumn("com.example.alpha", "KEY_rate", 2);
        setColumn("com.example.alpha", "KEY_useCnt", 5);
        // Times are milliseconds and are formatted by time() just as the expected message needs.
        setColumn("com.example.alpha", "KEY_installTime", 1000000000000L);
        setColumn("com.example.alpha", "KEY_updateTime", 1100000000000L);
        setColumn("com.example.alpha", "KEY_lastUseTime", 1200000000000L);
        // A chooser handler is registered so that the share intent started by OK has an activity
        // to resolve to.
        installHandler(new IntentFilter(Intent.ACTION_CHOOSER));
        click(longPress("Alpha"), R.id.cm_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected layout is label, package, remark, a blank line, the install, update and use
        // times, another blank line, then rate and use count.
        assertEquals("Alpha (7)\ncom.example.alpha\nnote\n\n" + time(1000000000000L) + " (installed)\n"
                + time(1100000000000L) + " (updated)\n" + time(1200000000000L) + " (used)\n\nRate: 2\nUseCnt: 5\n",
                shadowOf(dialog).getMessage().toString());
        // Pressing OK on the info dialog shares the label, the remark and the store URL of the
        // package.
        okAndIdle(dialog);
        assertEquals("Alpha\nnote\nhttps://play.google.com/store/apps/details?id=com.example.alpha\n", sharedText());
    }

    @Test
    public void appInfoOfARowWithoutRemarkHasNoRemarkLine() {
        installHandler(new IntentFilter(Intent.ACTION_CHOOSER));
        click(longPress("Beta"), R.id.cm_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without a remark the remark line is left out; install and update both show 2000, and the
        // unused last-use time shows as time(0).
        assertEquals("Beta (7)\ncom.example.beta\n\n" + time(2000L) + " (installed)\n" + time(2000L) + " (updated)\n"
                + time(0L) + " (used)\n\nRate: 0\nUseCnt: 0\n", shadowOf(dialog).getMessage().toString());
        okAndIdle(dialog);
        assertEquals("Beta\nhttps://play.google.com/store/apps/details?id=com.example.beta\n", sharedText());
    }

    @Test
    public void appSettingsOpensTheDetailsPageOfThePackage() {
        IntentFilter filter = new IntentFilter(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme is needed so the filter matches the package: data URI of the intent.
        filter.addDataScheme("package");
        installHandler(filter);
        click(longPress("Sys"), R.id.cm_details);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.example.sys", intent.getDataString());
    }

    @Test
    public void storePageOpensTheStoreUrlOfThePackage() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        installHandler(filter);
        // The entry with id cm_rate_th opens the store page of the package.
        click(longPress("Beta"), R.id.cm_rate_th);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.beta", intent.getDataString());
    }

    @Test
    public void deleteRemovesTheRowFromTheDatabaseAndTheList() {
        click(longPress("Alpha"), R.id.cm_delete);
        // With the row deleted, column() finds no row and returns null.
        assertEquals(null, column("com.example.alpha", "KEY_labelName"));
        assertEquals(Arrays.asList("Quickstart", "Beta", "Sys"), AppTestSupport.labels(activity));
    }

    private void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row with that label. */
    private View row(String label) {
        // Measuring and laying out at 1080 by 1920 makes the list create child views; only rows
        // that fit on that screen become children, so a label further down raises the error.
        ListView list = activity.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView labelView = list.getChildAt(i).findViewById(R.id.labelView);
            // contentEquals is used because getText returns a CharSequence.
            if (label.contentEquals(labelView.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label + " in " + AppTestSupport.labels(activity));
    }

    private String rowText(String label, int viewId) {
        return ((TextView) row(label).findViewById(viewId)).getText().toString();
    }

    /** Long-presses the label of a row and returns the popup menu it opens. */
    private PopupMenu longPress(String label) {
        // performLongClick returns true only when a listener consumed the press, and the popup it
        // opened is then the latest one.
        assertTrue(row(label).findViewById(R.id.labelView).performLongClick());
        idle();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Each recognizer that was started hears one phrase. */
    private void speak(String... candidates) {
        Bundle results = new Bundle();
        // The keys match the recognizer's results and confidence keys; the scores are an all-zero
        // array of the same length.
        results.putStringArrayList("results_recognition", new ArrayList<>(Arrays.asList(candidates)));
        results.putFloatArray("confidence_scores", new float[candidates.length]);
        for (SpeechRecognizer recognizer : new SpeechRecognizer[]{
                activity.primarySpeaker.speechRecognizer, activity.secondarySpeaker.speechRecognizer}) {
            // Only a recognizer with a recorded start intent gets the results, so an idle speaker
            // is not fed a phrase.
            if (shadowOf(recognizer).getLastRecognizerIntent() != null) {
                shadowOf(recognizer).triggerOnResults(results);
            }
        }
        idle();
    }

    private static String time(long millis) {
        // Formats with the default locale and time zone, so the expected text matches the info
        // dialog on any test machine.
        return new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    private String sharedText() {
        // getNextStartedActivity consumes the intent, so each share can be read only once; the
        // shared text sits in the chooser's wrapped intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private void click(PopupMenu popup, int itemId) {
        // Calls the listener directly with the item found by id, which skips showing the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private AlertDialog rate(String label, String text) {
        click(longPress(label), R.id.cm_rate_6);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(text);
        okAndIdle(dialog);
        // After OK the latest dialog is the range alert when the input was rejected, otherwise the
        // rate dialog itself.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void okAndIdle(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String snackbarText() {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(text);
        return text.getText().toString();
    }

    /** Lets an activity of another app handle intents matching the filter. */
    private void installHandler(IntentFilter filter) {
        // The default category is required for an implicit startActivity to resolve to the
        // activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example.handler";
        info.name = "com.example.handler.Open";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.exported = true;
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(info.packageName, info.name), filter);
    }

    private void setColumn(String pkg, String column, Object value) {
        ContentValues values = new ContentValues();
        // Every value is stored as its String.valueOf text.
        values.put(column, String.valueOf(value));
        activity.repository.db.database.update("quickStartApp_016", values, "KEY_packageName = ?", new String[]{pkg});
    }

    /** The stored value of a column of the package's row, or null when there is no row. */
    private String column(String pkg, String column) {
        try (Cursor cursor = activity.repository.db.database.rawQuery(
                "SELECT " + column + " FROM quickStartApp_016 WHERE KEY_packageName = ?", new String[]{pkg})) {
            // The cursor is closed by try-with-resources, and a missing row gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
