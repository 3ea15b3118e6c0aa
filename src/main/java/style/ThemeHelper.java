package style;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.Diagnostics;

import com.blogspot.dranelor.quickstart.R;

/**
 * The colour of the chosen theme: the int preference prefkey_theme is an index into the
 * theme_colors array, 9 when none is stored.
 */
public class ThemeHelper {

    /**
     * The theme colour with the given alpha, e.g. 34 for a light tint, 51 for a stronger one.
     */
    public static int getColor(Context context, int alpha) {
        // Keeps the RGB and replaces the alpha, masked to 0..255. For example, 0xFF3F8F3F with
        // alpha 51 (0x33) gives 0x333F8F3F.
        return (getThemeColor(context) & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * The theme colour, opaque. An index outside the array gives the default colour.
     */
    public static int getThemeColor(Context context) {
        int index = Diagnostics.getIntPref(context, R.string.prefkey_theme, 9);
        TypedArray colors = context.getResources().obtainTypedArray(R.array.theme_colors);
        try {
            // A stored index outside the array is reported and replaced by 9, so index 9 must lie
            // within theme_colors.
            if (index < 0 || index >= colors.length()) {
                Diagnostics.report(null, "theme index " + index);
                index = 9;
            }
            // The OR with 0xFF000000 forces full opacity even when the resource colour has its own
            // alpha.
            return colors.getColor(index, Color.DKGRAY) | 0xFF000000;
        } finally {
            // Released in finally, so the return and any exception both free the TypedArray.
            colors.recycle();
        }
    }

    /**
     * Colours the action bar, if the activity has one.
     */
    public static void applyTheme(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Pages without an action bar are reported and left uncoloured.
        if (actionBar == null) {
            Diagnostics.report(null, "no action bar");
            return;
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(getThemeColor(activity)));
    }

    /**
     * Colours the status bar a little darker than the theme colour.
     */
    public static void applyWindowStyle(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            Diagnostics.report(null, null);
            return;
        }
        int color = getThemeColor(activity);
        // Each channel is scaled to 4/5 with integer division. For example, (63, 143, 63) becomes
        // (50, 114, 50).
        int dark = Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        // setStatusBarColor takes effect only with translucent status cleared and system bar
        // backgrounds drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(dark);
    }
}
