/*
 * Base for voice input that connects a SpeechRecognizer, a TextToSpeech engine and three
 * ChoiceClickListener actions (kinds 0, 1 and 2) to the subclass hooks showStatus, onStop and
 * onTextRecognized. The constructor checks recognition support once, and the recognizer, its
 * intent and the speech engine are built only when support is present, so otherwise they stay
 * null. toggleListening is the entry point: it gates on the RECORD_AUDIO permission, then either
 * starts a session with an intent prepared by applyRecognizerLanguage or stops the session in
 * progress. Recognized or typed text passes through trimTrailingPunctuation before it reaches
 * onTextRecognized.
 */
package app.billing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import androidx.core.app.ActivityCompat;

import com.blogspot.dranelor.quickstart.MainActivity;
import com.blogspot.dranelor.quickstart.R;

import java.util.ArrayList;
import java.util.Locale;

public abstract class SpeechState {

    /**
     * Built once from the language zh, the region CN and the script Hans. applyRecognizerLanguage
     * substitutes this tag for matching Chinese locales.
     */
    public static final String CHINESE_LANGUAGE_TAG;

    static {
        Locale locale = new Locale.Builder().setLanguage("zh").setRegion("CN").setScript("Hans").build();
        CHINESE_LANGUAGE_TAG = locale.toLanguageTag();
    }

    public final MainActivity activity;
    public final MainActivity context;
    /**
     * Set only by the stop branch of toggleListening, and cleared on every call that gets past the
     * permission check.
     */
    public boolean stopRequested = false;
    public final int maxResults;
    /**
     * Captured from the default locale at construction, so a later change of the default does not
     * alter the requested language.
     */
    public final Locale locale;
    public final boolean recognitionAvailable;
    public final ChoiceClickListener clearAction;
    public final ChoiceClickListener stopAction;
    public final ChoiceClickListener cancelAction;

    public ArrayList partialResults = null;
    public ArrayList pendingResults;
    public boolean resultReady = false;
    public boolean recognitionError = false;
    /**
     * Checked by isOutOfRange against length; it counts as valid when 0 <= cursor <= length.
     */
    public int cursor;
    public int length;
    /**
     * Set to 1 in the constructor and passed to requestPermissions as the request code.
     */
    public int permissionRequestCode;

    public String text = null;
    public TextToSpeech tts = null;

    public SpeechRecognizer speechRecognizer;
    public Intent recognizerIntent;
    public boolean recognizing;

    public float[] volumeLevels;

    public boolean started;
    /**
     * Shared by the permission path and the missing-recognizer path in toggleListening. A failure
     * at 0 raises it to 1, and the next failure resets it to 0 and takes the fallback, so every
     * second consecutive failure does so.
     */
    public int retryCount;

    public abstract void showStatus(String text);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onStateChanged(int result);

    public abstract void onTextRecognized(String text);

    public SpeechState(MainActivity activity, MainActivity context) {
        this.permissionRequestCode = 1;
        SpeechRecognitionListener speechRecognitionListener = new SpeechRecognitionListener(this);
        this.clearAction = new ChoiceClickListener(this, 0);
        this.stopAction = new ChoiceClickListener(this, 1);
        this.cancelAction = new ChoiceClickListener(this, 2);
        this.activity = activity;
        this.context = context;
        Diagnostic.assert_(activity != null);
        Diagnostic.assert_(true);
        Diagnostic.assert_(true);
        this.maxResults = 10;
        this.locale = Locale.getDefault();
        // Recognition counts as available only when the platform reports a service and at least
        // one activity resolves ACTION_RECOGNIZE_SPEECH.
        this.recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(context) &&
                !context.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
        if (!this.recognitionAvailable) {
            Diagnostic.reportError(null, null);
        } else {
            // The intent starts empty. applyRecognizerLanguage sets its action and extras before
            // each start.
            recognizerIntent = new Intent();
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(speechRecognitionListener);
            started = false;
            recognitionError = false;
            recognizing = false;
            retryCount = 0;
        }
        if (!this.recognitionAvailable) {
            Diagnostic.reportError(null, null);
        } else {
            tts = new TextToSpeech(context, new TtsInitListener(this));
            Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
            detailsIntent.setPackage("com.google.android.googlequicksearchbox");
            // Sends an ordered language-details broadcast to one fixed package, with a
            // DispatchReceiver of kind 0 on this object collecting the reply and RESULT_OK as the
            // initial result code.
            context.sendOrderedBroadcast(detailsIntent, null, new DispatchReceiver(0, this), null, Activity.RESULT_OK, null, null);
        }
    }

    /**
     * Fills the shared recognizer intent with the free-form model, maxResults (10) and the stored
     * locale's tag. Because putExtra overwrites an existing key, the Chinese branch replaces
     * EXTRA_LANGUAGE. For example, zh-CN or zh-Hans-TW sends the fixed tag, while zh-TW with no
     * script keeps its own tag.
     */
    public final void applyRecognizerLanguage() {
        String localeCode = locale.toLanguageTag();
        Diagnostic.logStackTrace(2, 1, "localeCode:" + localeCode + " localeDefault:" + Locale.getDefault().toLanguageTag());

        recognizerIntent.setAction(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, localeCode);

        String language = locale.getLanguage();
        String country = locale.getCountry();
        String script = locale.getScript();
        Diagnostic.logStackTrace(2, 1, "language:" + language + " country:" + country);

        if (language.equalsIgnoreCase("zh") || language.equalsIgnoreCase("cmn")) {
            if (country.equalsIgnoreCase("CN") ||
                    script.equalsIgnoreCase("Hans")) {

                Diagnostic.logStackTrace(2, 1, "work around for " + locale + " to " + CHINESE_LANGUAGE_TAG);
                recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, CHINESE_LANGUAGE_TAG);
            }
        }
    }

    /**
     * If permission is missing, it requests RECORD_AUDIO and always returns. retry is true only
     * when the second check, made with argument true, also fails. The first such failure just
     * counts; the next one resets the count and opens this app's settings page.
     */
    public final void toggleListening() {
        int requestCode = this.permissionRequestCode;
        boolean retry;
        MainActivity activity = this.activity;
        if (!activity.checkRecordAudioPermission(false)) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.RECORD_AUDIO
            }, requestCode);
            boolean alreadyHasPermission = activity.checkRecordAudioPermission(true);
            retry = !alreadyHasPermission;
        } else {
            retry = false;
        }
        if (retry) {
            if (retryCount < 1) {
                ++retryCount;
                retry = true;
            } else {
                retryCount = 0;
                retry = false;
            }
            if (!retry) {
                activity.openAppSettings(activity.getPackageName());
            }
            return;
        }
        stopRequested = false;

        if (!recognizing) {
            Context context = this.context;
            if (SpeechRecognizer.isRecognitionAvailable(context)) {
                showStatus(context.getString(R.string.action_listen) + ": " +
                        locale.getDisplayName() + "      " + locale.toLanguageTag());
                resultReady = false;
                try {
                    applyRecognizerLanguage();
                    speechRecognizer.startListening(recognizerIntent);
                } catch (Exception e) {
                    showStatus(context.getString(R.string.toast_service_failure));
                    Diagnostic.reportError(e, null);
                    onStop();
                }
            } else {
                // If the recognizer is missing at tap time, the first attempt (retryCount going
                // from 0 to 1) sends the user to the voice service's settings, or to its store
                // page if that package is not installed. The second attempt resets the count and
                // only calls onStop.
                if (retryCount < 1) {
                    ++retryCount;
                    retry = true;
                } else {
                    retryCount = 0;
                    retry = false;
                }
                if (retry) {
                    String pkg = "com.google.android.googlequicksearchbox";
                    if (Diagnostic.isPackageInstalled(context, pkg)) {
                        BaseActivity.showToast(context, "Please check the voice input settings");
                        activity.openAppSettings(pkg);
                    } else {
                        BaseActivity.showToast(context, context.getString(R.string.toast_speech_recognizer_not_present));
                        pkg = "https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox";
                        activity.openUrl(pkg);
                    }
                } else {
                    onStop();
                }
            }
        } else {
            // A tap during a session stops the recognizer, clears recognizing and sets
            // stopRequested, so this stop is marked as coming from toggleListening.
            speechRecognizer.stopListening();
            recognizing = false;
            stopRequested = true;
            showStatus(context.getString(R.string.action_stop_listening));
        }
    }

    /**
     * Ignores state and passes only tag to Diagnostic.logStackTrace, with the arguments 3 and 1.
     */
    public static void logError(final SpeechState state, final String tag) {
        Diagnostic.logStackTrace(3, 1, tag);
    }

    /**
     * Reads and rewrites state.text in place, then forwards it to onTextRecognized. Null text is
     * reported and nothing is forwarded.
     */
    public static void trimTrailingPunctuation(final SpeechState state) {
        String text = state.text;
        if (text == null) {
            Diagnostic.reportError(null, null);
        } else {
            int length = text.length();
            // drop a trailing punctuation mark when it is the only one in the text
            if (length > 1 && !Character.isLetterOrDigit(state.text.charAt(state.text.length() - 1))) {
                String text_ = state.text;
                int punctuationCount = 0;
                if (text_ == null) {
                    Diagnostic.reportError(null, null);
                } else {
                    int length_ = text_.length();
                    for (int i = 0; i < length_; ++i) {
                        char ch = text_.charAt(i);
                        // Spaces are excluded, so the gaps between words do not count as
                        // punctuation.
                        if (!Character.isSpaceChar(ch) && !Character.isLetterOrDigit(ch)) {
                            ++punctuationCount;
                        }
                    }
                }
                // For "hello." the count is 1 and the dot is removed. "hi, there." counts 2 and
                // keeps both marks. "ok " counts 0, so its trailing space stays.
                if (punctuationCount == 1) {
                    state.text = state.text.substring(0, length - 1);
                }
            }
            state.onTextRecognized(state.text);
        }
    }

    /**
     * Returns true when cursor is negative or beyond length. A cursor equal to length is in range,
     * so length 5 accepts 0 to 5. Only the case above length is also reported.
     */
    public static boolean isOutOfRange(final SpeechState state) {
        boolean b;
        if (state.cursor > state.length) {
            Diagnostic.reportError(null, null);
            b = true;
        } else {
            if (state.cursor < 0) {
                b = true;
            } else {
                b = false;
            }
        }
        return b;
    }

}
