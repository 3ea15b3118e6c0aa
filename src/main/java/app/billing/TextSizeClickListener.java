/*
 * Handles a pick from a text-size list: it parses the chosen entry and stores it as a string
 * preference. It then compares the font size with the last int stored under a second key and
 * recreates the app only when they differ. An index past the list or a value outside 7..256 is
 * reported, and the current font size is stored again.
 */
package app.billing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import util.Formatter;
import prefs.PrefsNames;
import com.blogspot.dranelor.quickstart.MainActivity;
import com.blogspot.dranelor.quickstart.R;

public final class TextSizeClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * The labels shown in the list, indexed by which. Each must parse as an integer to be
     * accepted.
     */
    public final String[] items;

    public TextSizeClickListener(MainActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        MainActivity activity = this.activity;
        // Starts from the current size, so an invalid choice rewrites the existing value rather
        // than leaving the key empty.
        int textSizeInt = BaseActivity.getFontSize(activity);
        if (which >= this.items.length) {
            Diagnostics.reportAssert(null, null);
        } else {
            String textSizeString = this.items[which];
            int tmp = Formatter.parseInt(textSizeString);
            // Accepts 7 through 256. For example, "12" gives 12, while "6" is reported and the
            // current size is kept.
            if (tmp > 6 && tmp <= 256) {
                textSizeInt = tmp;
            } else {
                Diagnostics.reportAssert(null, null);
            }
        }

        { // store the pref
            String textSizeStr = Formatter.formatInt(textSizeInt);
            String keyName = activity.getString(R.string.prefkey_text_size);

            SharedPreferences sp = activity.getSharedPreferences(PrefsNames.prefsFile(activity), Context.MODE_PRIVATE);
            if (sp == null) {
                Diagnostics.reportAssert(null, null);
            } else {
                sp.edit().putString(keyName, textSizeStr).apply();
            }
        }

        { // recreate the app if the size changed.
            String keyName = activity.getString(R.string.prefkey_textSize);
            SharedPreferences prefs = activity.getSharedPreferences(
                    PrefsNames.prefsFile(activity), Context.MODE_PRIVATE);
            // Defaults to 20 when no size has been recorded under this key yet.
            int lastSize = prefs.getInt(keyName, 20);
            int currentSize = BaseActivity.getFontSize(activity);
            if (currentSize == lastSize) {
                BaseActivity.logInfo("same textSize. skip recreateApp");
            } else {
                // The new size is recorded before recreating, so picking the same size again later
                // skips recreation.
                Diagnostics.writeIntPref(activity, R.string.prefkey_textSize, currentSize);
                Diagnostics.recreateApp(activity, "textSize changing");
            }
        }
    }
}
