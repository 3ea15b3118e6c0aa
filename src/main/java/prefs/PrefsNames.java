package prefs;

import android.content.Context;

/**
 * Names of the app's preference files.
 */
public final class PrefsNames {

    /**
     * The default preferences file, the one the preference screen writes: package name plus
     * "_preferences".
     */
    public static String prefsFile(Context context) {
        // For a package a.b this gives a.b_preferences.
        return context.getPackageName() + "_preferences";
    }
}
