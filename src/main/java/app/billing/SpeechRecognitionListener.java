/*
 * Turns SpeechRecognizer callbacks into updates of a shared SpeechState. onError shows a toast or
 * status line for each error code and may restart listening. onResults stores the candidate list
 * and confidence scores. With several candidates and started set, onResults opens a single-choice
 * dialog wired to the SpeechState click listeners; otherwise the top candidate is kept and trimmed
 * at once. The remaining callbacks do nothing.
 */
package app.billing;

import static android.speech.SpeechRecognizer.ERROR_AUDIO;
import static android.speech.SpeechRecognizer.ERROR_CLIENT;
import static android.speech.SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS;
import static android.speech.SpeechRecognizer.ERROR_NETWORK;
import static android.speech.SpeechRecognizer.ERROR_NETWORK_TIMEOUT;
import static android.speech.SpeechRecognizer.ERROR_NO_MATCH;
import static android.speech.SpeechRecognizer.ERROR_RECOGNIZER_BUSY;
import static android.speech.SpeechRecognizer.ERROR_SERVER;
import static android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.RecognitionListener;

import com.blogspot.dranelor.quickstart.MainActivity;

import java.util.ArrayList;

/**
 * Keeps the recognition state in SpeechState. recognizing is true from ready-for-speech until end of
 * speech or an error.
 */
public final class SpeechRecognitionListener implements RecognitionListener {
    public final SpeechState owner;

    public SpeechRecognitionListener(SpeechState owner) {
        this.owner = owner;
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
        owner.recognizing = false;
    }

    @Override
    public final void onError(int error) {
        SpeechState owner = this.owner;
        int sCount = 3;
        StringBuilder localStringBuilder = new StringBuilder();
        // The log records the error code and the value recognizing had before this call clears it.
        Diagnostics.logStackTrace(sCount, 1, localStringBuilder.append("onError:").append(error).append(" underSpeech:").append(owner.recognizing).toString());
        // A set stopRequested skips all user feedback and onStateChanged for this one error; it is
        // cleared below either way.
        if (!owner.stopRequested) {
            Context context = owner.context;
            switch (error) {
                case ERROR_CLIENT:
                    BaseActivity.showToast(context, "Client side error");
                    break;
                case ERROR_INSUFFICIENT_PERMISSIONS:
                    BaseActivity.showToast(context, "Insufficient permissions");
                    owner.activity.openAppSettings(owner.activity.getPackageName());
                    break;
                case ERROR_NETWORK:
                    BaseActivity.showToast(context, "No network");
                    owner.showStatus(context.getString(2131820822));
                    // Retry once before restarting.
                    if (owner.retryCount < 1) {
                        owner.retryCount++;
                        break;
                    }
                    owner.retryCount = 0;
                    owner.onStart();
                    break;
                case ERROR_NETWORK_TIMEOUT:
                    BaseActivity.showToast(context, "Network time out");
                    break;
                case ERROR_NO_MATCH:
                // No match and speech timeout share one status message and show no toast.
                case ERROR_SPEECH_TIMEOUT:
                    owner.showStatus(context.getString(2131820831));
                    break;
                case ERROR_RECOGNIZER_BUSY:
                    BaseActivity.showToast(context, "Server busy");
                    break;
                case ERROR_SERVER:
                    BaseActivity.showToast(context, "Server not ready");
                    break;
                case ERROR_AUDIO:
                    BaseActivity.showToast(context, "Microphone error");
                    break;
                default:
                    // Unlisted codes show the same status text as no match with the code appended,
                    // and report an assert.
                    owner.showStatus(context.getString(2131820831) + " :" + error);
                    Diagnostics.reportAssert(null, null);
                    break;
            }

            // onStateChanged receives every error that stopRequested did not suppress, after the
            // code-specific handling.
            owner.onStateChanged(error);
        }

        owner.recognizing = false;
        owner.stopRequested = false;
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
        owner.recognizing = true;
    }

    @Override
    public final void onResults(Bundle results) {
        SpeechState owner = this.owner;
        ArrayList<String> strings;
        // resultReady lets only the first results bundle count; this method sets it and never
        // clears it, so later bundles are just logged.
        if (owner.resultReady) {
            Diagnostics.logStackTrace(3, 1, "redundant onResult event found");
        } else {
            owner.resultReady = true;
            owner.volumeLevels = results.getFloatArray("confidence_scores");
            owner.partialResults = strings = results.getStringArrayList("results_recognition");
            // length is zeroed before validation, so a rejected bundle leaves it at 0 even though
            // partialResults and volumeLevels were already replaced.
            owner.length = 0;
            if (owner.volumeLevels == null || strings == null) {
                Diagnostics.reportAssert(null, null);
                return;
            }

            // Scores and strings must pair up one to one and be non-empty. Three strings with two
            // scores are rejected; three with three set length to 3 and text to the first string.
            if (owner.volumeLevels.length == strings.size() && !strings.isEmpty()) {
                owner.length = owner.volumeLevels.length;
                owner.text = (String) owner.partialResults.get(0);
                // Several candidates: let the user pick one.
                if (owner.started && owner.length > 1) {
                    // A cursor of 0 matches the item preselected by setSingleChoiceItems below.
                    owner.cursor = 0;
                    ChoiceClickListener clearListener = owner.clearAction;
                    NoOpClickListener emptyListener = BaseActivity.EMPTY_LISTENER;
                    MainActivity activity = owner.context;
                    AlertDialog.Builder builder = BaseActivity.createAlertBuilder(activity, null, null, null, null, clearListener, emptyListener, true, null);
                    if (builder == null) {
                        Diagnostics.reportAssert(null, null);
                    } else {
                        String[] items = new String[owner.length];

                        for(int i = 0; i < owner.length; ++i) {
                            items[i] = (String) owner.partialResults.get(i);
                        }

                        DialogInterface.OnClickListener clickListener = owner.stopAction;
                        builder.setSingleChoiceItems(items, 0, clickListener);
                        // The neutral button is added only while recognitionError is set.
                        if (owner.recognitionError) {
                            int neutralLabel = 2131820805;
                            clickListener = owner.cancelAction;
                            builder.setNeutralButton(neutralLabel, clickListener);
                        }

                        BaseActivity.showDialog(activity, builder);
                    }
                } else {
                    // A single candidate, or started being false, skips the dialog and trims text
                    // directly.
                    SpeechState.trimTrailingPunctuation(owner);
                }
            } else {
                Diagnostics.reportAssert(null, null);
            }
        }

    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }
}
