/*
 * Click callback for an ActionDialog. Every button passes the dialog's context and input field to
 * Diagnostic.hideKeyboard, and only action 0 then uses the typed text, routing it by the dialog's
 * mode. Mode 1 hands it to MainActivity.search, mode 0 stores it as a remark on the activity's
 * current cursor, and mode 2 stores it as a rating. Any other mode writes it into the SpeechState
 * reached through a ChoiceClickListener owner. The type that owner is cast to therefore depends on
 * the mode, so a dialog built with a mismatched owner fails with a ClassCastException.
 */
package app.billing;

import android.content.DialogInterface;

import com.blogspot.dranelor.quickstart.MainActivity;

import app.ui.ActionDialog;

import util.Formatter;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final ActionDialog target;

    public InputDialogClickListener(final ActionDialog target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final ActionDialog this_ = this.target;
        switch (this.action) {
            case 1:
                    Diagnostic.hideKeyboard(this_.context, this_.input);
                    break;
            default:
                    Diagnostic.hideKeyboard(this_.context, this_.input);
                    break;
            case 0:
                Diagnostic.hideKeyboard(this_.context, this_.input);
                String text = this_.input.getText().toString();
                switch (this_.mode) {
                    case 1:
                        ((MainActivity) this_.owner).search(text);
                        break;
                    case 0: {
                        final MainActivity owner = (MainActivity)this_.owner;
                        if (text != null) {
                            owner.repository.setRemark(owner.currentCursor, text);
                            owner.showList(true);
                        } else {
                            Diagnostic.reportError(null, null);
                        }

                        break;

                    }
                    case 2: {
                        final MainActivity activity = (MainActivity) this_.owner;

                        int number = 0;
                        boolean invalidInput = false;
                        // Empty text, as judged by Formatter.isEmpty, and text that
                        // Integer.parseInt rejects, such as "abc" or "2.5", both lead to the same
                        // range alert as an out-of-range number.
                        if (!Formatter.isEmpty(text, false)) {
                            try {
                                number = Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                invalidInput = true;
                            }
                        } else {
                            invalidInput = true;
                        }
                        if (invalidInput) {
                            BaseActivity.showAlertDialog(activity, "Input range", "0 to 5", BaseActivity.EMPTY_LISTENER,
                                    null, true);
                        } else {
                            number = Formatter.parseInt(text);
                            // The rating must lie between 0 and 5 inclusive. "7" or "-1" only
                            // shows the alert and stores nothing, while "3" is saved and the list
                            // is redrawn through showList(true).
                            if (number < 0 || number > 5) {
                                BaseActivity.showAlertDialog(activity, "Input range", "0 to 5", BaseActivity.EMPTY_LISTENER,
                                        null, true);
                            } else {
                                activity.repository.setRate(activity.currentCursor, number);
                                activity.showList(true);
                            }
                        }

                        break;
                    }
                    default: {
                        ChoiceClickListener owner = (ChoiceClickListener) this_.owner;
                        // Overwrites the shared SpeechState text, then trimTrailingPunctuation may
                        // strip a lone trailing mark before forwarding the result to
                        // onTextRecognized.
                        owner.owner.text = text;
                        SpeechState.trimTrailingPunctuation(owner.owner);
                        break;

                    }
                }
                break;
        }
    }


}
