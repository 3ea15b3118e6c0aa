/*
 * Handles dialog clicks according to type. Type 0 sets a preference, named by a numeric resource
 * id, to true for the target context. Type 1 records that the user agreement was rejected and
 * finishes the target's activity. Any other type stores the tapped index on a ListChoiceDialog
 * target and dismisses the dialog.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.prefs.ListChoiceDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                Context context = (Context) target;
                Diagnostics.setBooleanPref(context, 2131820572, true);
                return;
            }
            case 1: {
                Diagnostics.logMessage("User reject userAgreement. finish app");
                Diagnostics.userAgreed = false;
                Context context = (Context) target;
                Activity activity = Diagnostics.getActivity(context);

                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            default: {
                // Here the target must be a ListChoiceDialog, or the cast throws. which is the
                // position of the tapped list item.
                ListChoiceDialog g = (ListChoiceDialog) target;
                g.clickedIndex = which;
                g.clickedButton = -1;
                dialog.dismiss();
            }
        }
    }
}
