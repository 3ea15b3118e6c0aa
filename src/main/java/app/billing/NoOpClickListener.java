/*
 * Supplies do-nothing handlers for dialog clicks and initialization completion, for places that
 * need a listener but no action.
 */
package app.billing;

import android.content.DialogInterface;

import base.InitListener;

public final class NoOpClickListener implements DialogInterface.OnClickListener, InitListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}

    @Override
    public final void onInitializationComplete() {}
}
