/*
 * Receives broadcasts and, depending on mode, either records a speech recognizer's supported
 * languages in SpeechState or hands the intent to an IntentHandler. Mode 0 expects the
 * ordered-broadcast result of a language-details request, stores the language list from its extras
 * in pendingResults, and logs the list's size. Every other mode casts target to IntentHandler.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import support.IntentHandler;

public final class DispatchReceiver extends BroadcastReceiver {
    public final int mode;

    public final Object target;

    public DispatchReceiver(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int size;
        switch (mode) {
            case 0:
                SpeechState owner = (SpeechState) target;
                SpeechState.logError(owner, "getSupportedLanguagesFromReceiver...");
                // Each rejection (a missing intent or action, a different action, or a result code
                // other than -1) only reports an assert and leaves pendingResults as it was.
                if (intent == null || intent.getAction() == null) {
                    Diagnostics.reportAssert(null, null);
                } else if (!intent.getAction().equals("android.speech.action.GET_LANGUAGE_DETAILS")) {
                    Diagnostics.reportAssert(null, null);
                } else if (getResultCode() != -1) {
                    Diagnostics.reportAssert(null, null);
                } else {
                    Bundle bundle = getResultExtras(true);
                    if (bundle == null) {
                        Diagnostics.logStackTrace(3, 1, "null bundle");
                        Diagnostics.reportAssert(null, null);
                    } else if (!bundle.containsKey("android.speech.extra.SUPPORTED_LANGUAGES")) {
                        Diagnostics.logStackTrace(3, 1, "bundle not contain EXTRA_SUPPORTED_LANGUAGES");
                    } else {
                        owner.pendingResults = bundle.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
                    }

                    if (owner.pendingResults == null) {
                        Diagnostics.logStackTrace(2, 1, "null m_speechSupportedLanguageList");
                    } else if (owner.pendingResults.isEmpty()) {
                        Diagnostics.logStackTrace(2, 1, "empty m_speechSupportedLanguageList");
                    } else {
                        // This branch is reached only with a non-null, non-empty list, so size is
                        // its element count; three languages log as size:3.
                        StringBuilder sb = new StringBuilder();
                        sb.append("size:");
                        if (owner.pendingResults == null) {
                            Diagnostics.logStackTrace(2, 1, "null m_speechSupportedLanguageList");
                            Diagnostics.reportAssert(null, null);
                            size = 0;
                        } else if (!owner.pendingResults.isEmpty()) {
                            size = owner.pendingResults.size();
                        } else {
                            Diagnostics.logStackTrace(2, 1, "empty m_speechSupportedLanguageList");
                            Diagnostics.reportAssert(null, null);
                            size = 0;
                        }

                        Diagnostics.logStackTrace(3, 1, sb.append(size).toString());
                    }
                }
                break;
            default:
                // Null intents are ignored, and target must be an IntentHandler for any mode other
                // than 0.
                if (intent != null) {
                    ((IntentHandler) target).handleIntent(intent);
                }
                break;
        }

    }
}
