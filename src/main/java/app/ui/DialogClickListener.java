/*
 * Handles a tap in a dialog, with the behaviour fixed by the mode passed to the constructor. Mode
 * 0 shares the activity's app-info text. Mode 1 clears the pin, the rate, the remark, or all three
 * on the current cursor row, depending on the tapped index. Any other mode turns the tapped index
 * into a sort value through Registry.items, stores it as a preference and refreshes the list. Only
 * mode 1 reaches the shared refresh-and-dismiss steps at the end.
 */
package app.ui;

import app.billing.Diagnostics;
import app.billing.Item;
import app.options.Registry;

import android.content.DialogInterface;

import com.blogspot.dranelor.quickstart.MainActivity;
import com.blogspot.dranelor.quickstart.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        int modeImpl = mode;
        MainActivity activity = this.activity;

        switch (modeImpl) {
            case 0:
                // The shared text is appInfoText, not the pendingText shown in the info dialog.
                // This branch returns at once, so it neither dismisses the dialog nor refreshes
                // the list.
                activity.shareText(activity.appInfoText);
                return;

            case 1:
                // The indices follow the item order built for the remark menu: 0 clears the pin, 1
                // the rate, 2 the remark, and 3 all three. Any other index is reported but still
                // ends in the refresh.
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which != 3) {
                                Diagnostics.reportAssert(null, null);
                                break;
                            }
                            activity.repository.setPinned(activity.currentCursor, 0);
                            activity.repository.setRate(activity.currentCursor, 0);
                            activity.repository.setRemark(activity.currentCursor, "");
                            break;
                        }
                        activity.repository.setRemark(activity.currentCursor, "");
                        break;
                    }
                    activity.repository.setRate(activity.currentCursor, 0);
                    break;
                }
                activity.repository.setPinned(activity.currentCursor, 0);
                break;

            default:
                int sortId;
                Item[] items = Registry.items;
                if (items == null) {
                    Diagnostics.reportAssert(null, null);
                    sortId = 0;
                } else if ((which < 0) || (which >= items.length)) {
                    Diagnostics.reportAssert(null, null);
                    sortId = 0;
                } else {
                    sortId = items[which].value;
                }

                // This branch refreshes with showList(false) and returns, so it skips the
                // showList(true) below.
                dialog.dismiss();
                Diagnostics.writeIntPref(activity, R.string.prefs_sort_index_key, sortId);

                activity.showList(false);
                return;
        }

        // Reached only from mode 1, after the row's fields have changed.
        activity.showList(true);
        dialog.dismiss();
    }
}
