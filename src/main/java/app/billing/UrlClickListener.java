/*
 * Opens the URL fixed at construction through owner.openUrl on every click, whatever the button.
 */
package app.billing;

import android.content.DialogInterface;

public final class UrlClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity owner;
    public final String url;

    public UrlClickListener(BaseActivity owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.openUrl(this.url);
    }
}
