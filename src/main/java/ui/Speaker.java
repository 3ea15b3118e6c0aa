/*
 * Adapts SpeechState to the main page. Status text goes out as a toast, and a start toggles
 * listening. A stop or state change clears the recognizing, started and error flags. Recognised
 * text goes to a search or to the current row's remark, depending on kind.
 */
package ui;

import app.billing.BaseActivity;
import app.billing.SpeechState;

import com.blogspot.dranelor.quickstart.MainActivity;

/**
 * Voice input of the main page. kind 0 searches the recognised text, kind 1 makes it the current
 * row's remark.
 */
public final class Speaker extends SpeechState {
    public final MainActivity owner;
    public final int kind;

    public Speaker(MainActivity activity, MainActivity context, MainActivity owner, int kind) {
        super(activity, context);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void showStatus(String text) {
        BaseActivity.showToast(context, text);
    }

    @Override
    public void onStart() {
        toggleListening();
    }

    @Override
    public void onStop() {
        onStateChanged(0);
    }

    @Override
    public void onStateChanged(int result) {
        recognizing = false;
        started = false;
        recognitionError = false;
    }

    @Override
    public void onTextRecognized(String text) {
        if (kind == 0) {
            owner.search(text);
        } else {
            // The remark is written first and the list redrawn after, so the new remark shows. A
            // null or closed currentCursor leaves the row unchanged.
            owner.repository.setRemark(owner.currentCursor, text);
            owner.showList(true);
        }
    }
}
