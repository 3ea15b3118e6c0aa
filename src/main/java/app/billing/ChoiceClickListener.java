/*
 * Copies a chosen speech candidate from SpeechState.partialResults into SpeechState.text, and mode
 * decides what follows the copy. Mode 0 uses the existing cursor, mode 1 first moves the cursor to
 * the clicked row, and any other mode shows an ActionDialog holding the candidate instead of
 * trimming it.
 */
package app.billing;

import android.content.Context;
import android.content.DialogInterface;

import app.ui.ActionDialog;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
        public final int mode;
        public final SpeechState owner;

        public ChoiceClickListener(SpeechState owner, int mode) {
            this.mode = mode;
            this.owner = owner;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            switch (mode) {
                case 0:
                    SpeechState owner = this.owner;
                    // isOutOfRange guards the list lookup; when it reports out of range, the click
                    // changes nothing.
                    if (!SpeechState.isOutOfRange(owner)) {
                        owner.text = (String) owner.partialResults.get(owner.cursor);
                        SpeechState.trimTrailingPunctuation(owner);
                    }
                    break;
                case 1:
                    owner = this.owner;
                    owner.cursor = which;
                    if (!SpeechState.isOutOfRange(owner)) {
                        owner.text = (String) owner.partialResults.get(owner.cursor);
                        // While recognitionError is set, the dialog stays open and text is left
                        // untrimmed.
                        if (!owner.recognitionError) {
                            SpeechState.trimTrailingPunctuation(owner);
                            dialogInterface.dismiss();
                        }
                    }
                    break;
                default:
                    owner = this.owner;
                    Context activity = owner.context;
                    if (!SpeechState.isOutOfRange(owner)) {
                        String value = (String) owner.partialResults.get(owner.cursor);
                        owner.text = value;
                        ActionDialog dialog = new ActionDialog(this, activity, 3);
                        String title = activity.getString(2131820805);
                        // Asserts that the string resource resolved before it becomes the dialog
                        // title.
                        Diagnostics.assertTrue(title != null);
                        dialog.title = title;
                        dialog.message = value;
                        dialog.show();
                    }
                    break;
            }
        }
    }
