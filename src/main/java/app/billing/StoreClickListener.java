/*
 * Builds the store details URL from the owner's package name at click time and passes it to
 * owner.openUrl.
 */
package app.billing;

import android.content.DialogInterface;

/**
 * Opens this app's store listing whichever button was pressed.
 */
public final class StoreClickListener implements DialogInterface.OnClickListener {
    /**
     * Supplies both the package name and the way the link is opened.
     */
    public final BaseActivity owner;

    public StoreClickListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.openUrl("https://play.google.com/store/apps/details?id=" + owner.getPackageName());
    }
}
