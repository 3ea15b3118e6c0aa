package app.billing;

import android.app.Activity;
import android.content.Context;

/**
 * Diagnostics under the name the About page uses.
 */
public class Utility extends Diagnostics {

    /**
     * Constructing one may start billing, as with any Diagnostics instance.
     */
    public Utility(Activity activity) {
        super(activity);
    }

    public static boolean readBooleanPref(Context context, int keyId) {
        return getBooleanPref(context, keyId);
    }
}
