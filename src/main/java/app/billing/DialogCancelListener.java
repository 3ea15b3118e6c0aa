/*
 * Cancel callback whose behaviour depends on kind. For kind 0 it treats owner as an ActionDialog
 * and passes that dialog's context and input field to Diagnostic.hideKeyboard; other kinds do
 * nothing.
 */
package app.billing;

import android.content.DialogInterface;

import app.ui.ActionDialog;

public final class DialogCancelListener
        implements DialogInterface.OnCancelListener {

    public final int kind;
    public final Object owner;

    public DialogCancelListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ActionDialog target = (ActionDialog) owner;
                Diagnostic.hideKeyboard(target.context, target.input);
                break;
        }
    }

}
