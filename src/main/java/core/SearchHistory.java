/*
 * Reads the search history, stored as one newline-joined string in the app's preferences file, and
 * splits it back into a list of terms.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.blogspot.dranelor.quickstart.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import prefs.PrefsNames;

/**
 * The stored search terms, oldest first.
 */
public final class SearchHistory {
    public final SharedPreferences prefs;
    public final int maxSize = 10;

    public SearchHistory(MainActivity activity) {
        prefs = activity.getSharedPreferences(PrefsNames.prefsFile(activity), Context.MODE_PRIVATE);
    }

    public ArrayList load() {
        String joined = prefs.getString("stl_history_key", "");
        ArrayList list = new ArrayList();
        // A missing or empty entry gives an empty list. Without this check, split would return one
        // empty term.
        if (!joined.isEmpty()) {
            list.addAll(Arrays.asList(joined.split("\n")));
        }
        return list;
    }
}
