/*
 * Hosts the settings screen. The activity colours its bars, then places a SettingsFragment as its
 * whole content. The fragment binds R.xml.preferences to the same file that Diagnostics.prefs
 * reads.
 */
package com.blogspot.dranelor.quickstart.share;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.blogspot.dranelor.quickstart.R;

import prefs.PrefsNames;
import style.ThemeHelper;

/**
 * The settings page: R.xml.preferences in the default preferences file.
 */
public class PagePreferences extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyWindowStyle(this);
        setTitle(R.string.title_preferences);
        // Runs only on a first creation. After a recreation the fragment manager restores the
        // existing fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    /**
     * The preference screen itself.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The file name must be set before setPreferencesFromResource, so that the screen
            // reads and writes the file Diagnostics.prefs uses.
            getPreferenceManager().setSharedPreferencesName(PrefsNames.prefsFile(requireContext()));
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
