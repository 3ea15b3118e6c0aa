/*
 * Tests searching in the main activity: the search dialog opened from the action button and the
 * search field, the term history, the clear and search buttons, and voice search through the
 * secondary speaker's recognizer. setUp resets static scan and billing state and installs three
 * packages, but each test starts the activity itself through start(), so it can register handlers
 * first. A search flags matching rows in the database, moves them above the rest and tints them,
 * which the tests check through flag(), rowColor() and the label list. Recognizer results and
 * errors go in through the Robolectric shadow, and the main looper is idled after each.
 */
package com.blogspot.dranelor.quickstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.Diagnostics;
import app.ui.ScanTask;
import style.ThemeHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        ScanTask.running = false;
        // Billing state is static, so it is cleared to keep a client or started flag from an
        // earlier test out of this one.
        Diagnostics.billingClient = null;
        Diagnostics.billingStarted = false;
        AppTestSupport.installApp("com.example.alpha", "Alpha", false, 1000L);
        AppTestSupport.installApp("com.example.beta", "Beta", false, 2000L);
        AppTestSupport.installApp("com.example.gamma", "Gamma", false, 3000L);
        AppTestSupport.agree();
    }

    private void start() {
        controller = AppTestSupport.start();
        activity = controller.get();
    }

    private void awaitScan() {
        // Waits for the scan that starting or resuming the activity begins, so the list reflects
        // its result.
        AppTestSupport.finishScan(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the term into the open search dialog and presses OK. */
    private void answerSearchDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Writes straight into the input field that the activity's search dialog holds.
        activity.searchDialog.input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int flag(String label) {
        try (Cursor c = activity.repository.db.queryApps("KEY_labelName = '" + label + "'")) {
            // The tests expect KEY_searchFlag to be 1 for a hit and 0 otherwise.
            return c.getInt(c.getColumnIndexOrThrow("KEY_searchFlag"));
        }
    }

    private int rowColor(int position) {
        ListView list = activity.listView;
        // Builds the row view for the position straight from the adapter, with no layout pass.
        View row = list.getAdapter().getView(position, null, list);
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private int icon(View button) {
        return shadowOf(((android.widget.ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private String snackbar() {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is shown.
        return text == null ? null : text.getText().toString();
    }

    private List<String> history() {
        return activity.searchHistory.load();
    }

    @Test
    public void searchDialogFlagsTintsAndListsHitsFirstAndTheTermSurvivesPause() {
        start();
        try (Cursor alpha = activity.repository.db.queryApps("KEY_labelName = 'Alpha'")) {
            // Alpha gets the remark "hammer", so "amm" hits Alpha through its remark and Gamma
            // through its label.
            activity.repository.setRemark(alpha, "hammer");
        }
        activity.actionButton.performLongClick();
        answerSearchDialog("amm");
        // The two hits come first, followed by the other rows in their usual order.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Quickstart", "Beta"), AppTestSupport.labels(activity));
        assertEquals(1, flag("Gamma"));
        assertEquals(0, flag("Beta"));
        // Row 1 is the hit Gamma and row 2 the non-hit Quickstart, and each gets its own theme
        // colour.
        assertEquals(ThemeHelper.getColor(activity, 51), rowColor(1));
        assertEquals(ThemeHelper.getColor(activity, 34), rowColor(2));
        // While a term is active, the search button shows the close icon.
        assertEquals(android.R.drawable.ic_menu_close_clear_cancel, icon(activity.searchButton));
        assertEquals("amm", activity.searchInput.getText().toString());

        // Pausing and resuming rescans the list but keeps the term and the hits on top.
        controller.pause().resume();
        awaitScan();
        assertEquals("amm", activity.searchInput.getText().toString());
        assertEquals("Alpha", AppTestSupport.labels(activity).get(0));

        // Tapping the search field offers the current term again.
        activity.searchInput.performClick();
        assertEquals("amm", activity.searchDialog.input.getText().toString());
        answerSearchDialog("et");
        // "et" hits only Beta, and Alpha's flag from the previous search is cleared.
        assertEquals(Arrays.asList("Beta", "Quickstart", "Alpha", "Gamma"), AppTestSupport.labels(activity));
        assertEquals(0, flag("Alpha"));
    }

    @Test
    public void aTermWithNoHitShowsNotFound() {
        start();
        activity.searchInput.performClick();
        answerSearchDialog("zzz");
        // The not-found snackbar ends with " : " and the term, and the list keeps its unsearched
        // order.
        assertEquals(activity.getString(2131820821) + " : zzz", snackbar());
        assertEquals(Arrays.asList("Quickstart", "Alpha", "Beta", "Gamma"), AppTestSupport.labels(activity));
    }

    @Test
    public void historyStoresEachTermOnceKeepsTenAndSkipsLongTerms() {
        start();
        // t0 to t11 are twelve terms, but only the last ten, t2 to t11, are kept.
        for (int i = 0; i < 12; i++) {
            activity.search("t" + i);
        }
        // Searching t5 again moves it to the end instead of adding a second entry.
        activity.search("t5");
        String fifty = new String(new char[50]).replace('\0', 'a');
        activity.search(fifty);
        // A 50-character term is stored and pushes out t2; the 51-character one is searched but
        // not stored.
        activity.search(fifty + "b");
        assertEquals(fifty + "b", activity.searchText);
        assertEquals(Arrays.asList("t3", "t4", "t6", "t7", "t8", "t9", "t10", "t11", "t5", fifty), history());
    }

    @Test
    public void pickingATermFromTheHistoryDropDownSearchesIt() {
        start();
        activity.search("Beta");
        activity.search("Gamma");
        // A long press opens the drop-down of history terms, here Beta and Gamma in that order.
        activity.searchInput.performLongClick();
        idle();
        assertTrue(activity.searchInput.isPopupShowing());
        assertEquals(2, activity.searchInput.getAdapter().getCount());
        activity.searchInput.setListSelection(0);
        activity.searchInput.performCompletion();
        idle();
        assertEquals("Beta", activity.searchText);
        assertEquals("Beta", AppTestSupport.labels(activity).get(0));
        // Searching Beta again moved it behind Gamma in the history.
        assertEquals(Arrays.asList("Gamma", "Beta"), history());
    }

    @Test
    public void clearAndSearchButtonsClearTheTermAndTheSearchButtonRescansWithoutOne() {
        start();
        activity.search("amm");
        // Clearing drops the term and the flags, shows the refresh icon and restores the usual
        // order.
        activity.clearButton.performClick();
        assertEquals("", activity.searchText);
        assertEquals(0, flag("Gamma"));
        assertEquals(android.R.drawable.ic_menu_rotate, icon(activity.searchButton));
        assertEquals(Arrays.asList("Quickstart", "Alpha", "Beta", "Gamma"), AppTestSupport.labels(activity));

        activity.search("Beta");
        // With a term active, the search button clears it and starts no scan.
        activity.searchButton.performClick();
        assertEquals("", activity.searchText);
        assertEquals(0, flag("Beta"));
        assertFalse(ScanTask.running);

        AppTestSupport.installApp("com.example.delta", "Delta", false, 4000L);
        // Without a term, the same button starts a scan, which finds the newly installed Delta.
        activity.searchButton.performClick();
        assertTrue(ScanTask.running);
        idle();
        assertEquals("Refresh", snackbar());
        awaitScan();
        assertTrue(AppTestSupport.labels(activity).contains("Delta"));
    }

    private ShadowSpeechRecognizer recognizer() {
        SpeechRecognizer recognizer = activity.secondarySpeaker.speechRecognizer;
        return Shadow.extract(recognizer);
    }

    /** The voice-search entry of the options menu that the action bar holds. */
    private MenuItem voiceEntry(boolean showSearchBar) {
        // Writes the show-search-bar preference, then pauses and resumes so the options menu is
        // rebuilt with it.
        AppTestSupport.prefs().edit().putBoolean(activity.getString(2131820559), showSearchBar).commit();
        controller.pause().resume();
        awaitScan();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(2131231056);
    }

    @Test
    public void voiceSearchEntryFollowsTheSearchBarAndAsksForThePermissionAndTheFirstGrantStartsListening() {
        // A handler for the details-settings intent lets the second denied press start that page.
        AppTestSupport.handles(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        start();
        MenuItem voice = voiceEntry(false);
        assertTrue(voice.isVisible());
        // The first press asks for RECORD_AUDIO with code 12 and starts no listening.
        activity.onOptionsItemSelected(voice);
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, recognizer().getLastRecognizerIntent());
        // A second denied press opens this app's settings page.
        activity.onOptionsItemSelected(voice);
        assertEquals("package:com.blogspot.dranelor.quickstart", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(12, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(recognizer().getLastRecognizerIntent());
        // With the search bar shown, the voice entry is hidden.
        assertFalse(voiceEntry(true).isVisible());
    }

    private void speak(String... results) {
        // The scores are an all-zero array with one entry per result, and only the secondary
        // recognizer gets the bundle.
        float[] scores = new float[results.length];
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(results)));
        bundle.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, scores);
        recognizer().triggerOnResults(bundle);
        idle();
    }

    private void startVoiceSearch() {
        // The microphone is granted first, so pressing the action button starts listening at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.actionButton.performClick();
        idle();
        assertNotNull(recognizer().getLastRecognizerIntent());
    }

    @Test
    public void oneVoiceResultIsSearchedWithoutItsTrailingPunctuation() {
        start();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // A fresh menu holds a hidden voice entry here.
        assertFalse(menu.findItem(2131231056).isVisible());
        startVoiceSearch();
        // The trailing period is dropped, so Gamma is searched and comes first.
        speak("Gamma.");
        assertEquals("Gamma", activity.searchText);
        assertEquals("Gamma", AppTestSupport.labels(activity).get(0));
        // A trailing mark is kept when the text holds another one.
        startVoiceSearch();
        speak("Al, pha.");
        assertEquals("Al, pha.", activity.searchText);
    }

    @Test
    public void severalVoiceResultsAreChosenOrEditedInADialog() {
        start();
        startVoiceSearch();
        speak("Beta", "Alpha");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Two results open a choice list with one item each, and OK searches the checked item.
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Alpha", activity.searchText);

        startVoiceSearch();
        speak("Beta", "Gamma");
        choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        // The neutral button opens a second dialog for editing the checked result instead of
        // searching it.
        choice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(choice, edit);
        assertEquals("Gamma", shadowOf(edit).getMessage().toString());
        EditText input = (EditText) ((ViewGroup) shadowOf(edit).getView()).getChildAt(0);
        input.setText("Gamma!");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The edited "Gamma!" is searched as "Gamma", without its trailing mark.
        assertEquals("Gamma", activity.searchText);
    }

    @Test
    public void eachRecognizerErrorShowsItsMessageAndResetsTheState() {
        AppTestSupport.handles(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        start();
        startVoiceSearch();
        // Each case pairs an error code with its toast; no-match and speech timeout share one
        // message, and the unknown code 99 gets that message followed by " :99".
        Object[][] cases = {
                {SpeechRecognizer.ERROR_CLIENT, "Client side error"},
                {SpeechRecognizer.ERROR_NETWORK_TIMEOUT, "Network time out"},
                {SpeechRecognizer.ERROR_NETWORK, activity.getString(2131820822)},
                {SpeechRecognizer.ERROR_NO_MATCH, activity.getString(2131820831)},
                {SpeechRecognizer.ERROR_SPEECH_TIMEOUT, activity.getString(2131820831)},
                {SpeechRecognizer.ERROR_RECOGNIZER_BUSY, "Server busy"},
                {SpeechRecognizer.ERROR_SERVER, "Server not ready"},
                {SpeechRecognizer.ERROR_AUDIO, "Microphone error"},
                {SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, "Insufficient permissions"},
                {99, activity.getString(2131820831) + " :99"},
        };
        for (Object[] c : cases) {
            // Both flags are set before each error, so the reset to false is seen in every case.
            activity.secondarySpeaker.started = true;
            activity.secondarySpeaker.recognizing = true;
            // Clears the toasts of earlier cases so showedToast checks only this one.
            ShadowToast.reset();
            recognizer().triggerOnError((Integer) c[0]);
            idle();
            assertTrue(c[1] + " / " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast((String) c[1]));
            assertFalse(activity.secondarySpeaker.started);
            assertFalse(activity.secondarySpeaker.recognizing);
        }
        // At least one error case starts this app's details settings page, which the handler
        // registered at the start lets resolve.
        assertEquals("package:com.blogspot.dranelor.quickstart", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
