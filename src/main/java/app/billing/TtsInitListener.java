/*
 * Logs a text-to-speech init failure through SpeechState.logError with the status appended; status
 * 0 logs nothing, and neither outcome triggers anything else here.
 */
package app.billing;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener{
        public final SpeechState owner;

        public TtsInitListener(SpeechState owner) {
            this.owner = owner;
        }

        @Override
        public final void onInit(int status) {
            if (status != 0) {
                String initTts = "init_tts: fail status "+status;
                SpeechState.logError(owner, initTts);
            }
        }
    }
