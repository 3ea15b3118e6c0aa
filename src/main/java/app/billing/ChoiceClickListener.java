package app.billing;

import android.content.Context;
import android.content.DialogInterface;

import app.ui.ActionDialog;

/**
 * mode 0 takes the candidate at cursor. mode 1 handles a list tap. Any other mode shows the
 * candidate in an ActionDialog.
 */
public final class ChoiceClickListener implements DialogInterface.OnClickListener {
        public final int mode;
        public final ListState owner;

        public ChoiceClickListener(ListState owner, int mode) {
            this.mode = mode;
            this.owner = owner;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            switch (mode) {
                case 0:
                    ListState owner = this.owner;
                    // isOutOfRange is checked before every get(cursor).
                    if (!ListState.isOutOfRange(owner)) {
                        owner.text = (String) owner.partialResults.get(owner.cursor);
                        ListState.trimTrailingPunctuation(owner);
                    }
                    break;
                case 1:
                    ListState owner_3 = this.owner;
                    // cursor takes the tapped index even when that is out of range.
                    owner_3.cursor = which;
                    if (!ListState.isOutOfRange(owner_3)) {
                        owner_3.text = (String) owner_3.partialResults.get(owner_3.cursor);
                        // With recognitionError set, a tap only updates text and the dialog stays
                        // open.
                        if (!owner_3.recognitionError) {
                            ListState.trimTrailingPunctuation(owner_3);
                            dialogInterface.dismiss();
                        }
                    }
                    break;
                default:
                    owner = this.owner;
                    Context activity = owner.context;
                    if (!ListState.isOutOfRange(owner)) {
                        String value = (String) owner.partialResults.get(owner.cursor);
                        owner.text = value;
                        ActionDialog dialog = new ActionDialog(this, activity, 3);
                        String title = activity.getString(2131820805);
                        Diagnostics.assertTrue(title != null);
                        dialog.title = title;
                        dialog.message = value;
                        dialog.show();
                    }
                    break;
            }
        }
    }
