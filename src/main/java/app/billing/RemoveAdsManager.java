/*
 * Gives the main page short names for the Diagnostics helpers. Each static method forwards
 * unchanged to a Diagnostics preference, log or activity lookup, and constructing one runs the
 * Diagnostics billing setup.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

/**
 * The remove-ads manager under the name the main page uses, with its short pref and log names.
 */
public class RemoveAdsManager extends Diagnostics {

    /**
     * The billing client is created and the first dispatch run only for the first manager in the
     * process, because billingStarted is static and stays true; later managers just keep their
     * activity.
     */
    public RemoveAdsManager(Activity activity) {
        super(activity);
    }

    public static Activity activityOf(Context context) {
        return getActivity(context);
    }

    public static boolean getFlag(Context context, int keyId) {
        return getBooleanPref(context, keyId);
    }

    public static int getInt(Context context, int keyId, int defaultValue) {
        return getIntPref(context, keyId, defaultValue);
    }

    public static void putInt(Context context, int keyId, int value) {
        writeIntPref(context, keyId, value);
    }

    public static void putBoolean(Context context, int keyId, boolean value) {
        setBooleanPref(context, keyId, value);
    }

    public static void writeLog(int level, int depth, String message) {
        log(level, depth, message);
    }
}
