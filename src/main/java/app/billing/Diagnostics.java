package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blogspot.dranelor.quickstart.R;

import prefs.PrefsNames;

/**
 * Logging, checks, preference access and small system lookups for the whole app; an instance is
 * the remove-ads billing manager.
 */
public class Diagnostics {

    public static final String TAG = "quickstart";

    /** false once the user has rejected the agreement. */
    public static boolean userAgreed;

    /**
     * Logs a failure with the caller's stack; never throws.
     */
    public static void report(Exception e, String message) {
        // A null message is logged as "report". A null exception becomes a new Throwable, so the
        // log still shows the caller's stack.
        Log.w(TAG, message == null ? "report" : message, e == null ? new Throwable() : e);
    }

    public static void reportAssert(Exception e, String message) {
        report(e, message);
    }

    /**
     * Logs a failed check; execution goes on.
     */
    public static void check(boolean condition) {
        if (!condition) {
            Log.w(TAG, "check failed", new Throwable());
        }
    }

    public static void assertTrue(boolean condition) {
        check(condition);
    }

    /**
     * Logs the message at the given android.util.Log level; depth is how far up the stack the
     * caller sits and is not used here.
     */
    public static void log(int level, int depth, String message) {
        // String.valueOf turns a null message into "null", because Log.println rejects a null
        // message.
        Log.println(level, TAG, String.valueOf(message));
    }

    public static void logStackTrace(int level, int depth, String message) {
        log(level, depth, message);
    }

    public static void logMessage(String message) {
        log(Log.DEBUG, 1, message);
    }

    public static void log(String message) {
        logMessage(message);
    }

    public static void logTrace(String message) {
        logMessage(message);
    }

    /**
     * The activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        // A null context fails instanceof, so it returns null. The loop ends at the first context
        // that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PrefsNames.prefsFile(context), Context.MODE_PRIVATE);
    }

    public static int getIntPref(Context context, int keyId, int defaultValue) {
        // keyId is a string resource id, and its text is the preference key.
        return prefs(context).getInt(context.getString(keyId), defaultValue);
    }

    public static int readIntPref(Context context, int keyId, int defaultValue) {
        return getIntPref(context, keyId, defaultValue);
    }

    public static void writeIntPref(Context context, int keyId, int value) {
        // apply writes to disk asynchronously. A read right after it already sees the new value.
        prefs(context).edit().putInt(context.getString(keyId), value).apply();
    }

    public static boolean getBooleanPref(Context context, int keyId) {
        return prefs(context).getBoolean(context.getString(keyId), false);
    }

    public static void setBooleanPref(Context context, int keyId, boolean value) {
        prefs(context).edit().putBoolean(context.getString(keyId), value).apply();
    }

    /**
     * Recreates the activity on the next main-loop turn; the recreate flag keeps the database open
     * across it.
     */
    public static void recreateApp(Activity activity, String reason) {
        logMessage("recreateApp: " + reason);
        // The flag is stored before the recreate is posted, so it is in place when the activity
        // comes back.
        setBooleanPref(activity, 2131820549, true);
        // This posts to the main looper, so it works from any thread, and the recreate runs after
        // the current callback returns.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(14, activity));
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input manager or no view, the failure is reported and the keyboard is left as it
        // is.
        if (manager == null || view == null) {
            report(null, null);
            return;
        }
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * true for an installed app flagged as a system app.
     */
    public static boolean isSystemPackage(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the user agreement: OK stores the acceptance, reject finishes the activity.
     */
    public static void showUserAgreement(Context context) {
        AlertDialog.Builder builder = BaseActivity.createAlertBuilder(context, null,
                context.getString(R.string.user_agreement_title), context.getString(R.string.user_agreement_text),
                null, new DialogClickListener(0, context), new DialogClickListener(1, context), false, null);
        // When the builder is null, no dialog is shown and nothing is stored.
        if (builder != null) {
            BaseActivity.showDialog(context, builder);
        }
    }

    // ---- remove-ads billing ----

    /** The Play product id of the "remove ads" purchase. */
    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    /**
     * This is static, so one client serves every Diagnostics instance and subclass.
     */
    public static billingclient.BillingClient billingClient;
    public static boolean billingStarted;

    public final Activity activity;
    public int retryCount;
    public boolean isPurchased;
    public billingclient.ProductDetails details;

    public Diagnostics(Activity activity) {
        this.activity = activity;
        // billingStarted is static, so only the first instance constructed starts billing. Later
        // instances reuse billingClient and skip the start.
        if (!billingStarted) {
            billingStarted = true;
            if (billingClient == null) {
                // It is built from the application context because the static field outlives the
                // activity that created it.
                billingClient = new billingclient.BillingClient(activity.getApplicationContext());
            }
            // run() is called directly, so the start step happens synchronously on the
            // constructing thread.
            new DispatchRunnable(0, this).run();
        }
    }

    public billingclient.QueryParams createQueryParams() {
        return new billingclient.QueryParams("inapp");
    }

    public support.QueryParams buildQueryParams() {
        return new support.QueryParams(REMOVE_ADS_PRODUCT_ID, "inapp");
    }

    /** Opens the purchase flow for details; false when the client is not ready or there are no details. */
    public boolean launchPurchase() {
        billingclient.BillingClient client = billingClient;
        // All three are needed. details stays null until product details have been stored in it.
        if (client == null || !client.isReady() || details == null) {
            return false;
        }
        // Only response code 0 counts as a launched flow. Any other code returns false.
        return client.launchBillingFlow(details).responseCode == 0;
    }

    /** A purchased "remove ads" product sets the paid pref; the pending pref is set while one is pending. */
    public static void processPurchases(Diagnostics manager, java.util.List purchases) {
        // With a null manager or list, neither pref is touched.
        if (manager == null || purchases == null) {
            return;
        }
        boolean pending = false;
        // The list is raw. Items that are not a Purchase, and purchases of other products, are
        // skipped.
        for (Object item : purchases) {
            if (!(item instanceof billingclient.Purchase)) {
                continue;
            }
            billingclient.Purchase purchase = (billingclient.Purchase) item;
            if (!REMOVE_ADS_PRODUCT_ID.equals(purchase.productId)) {
                continue;
            }
            // The paid pref is only ever set to true here. A later list without the purchase does
            // not clear it.
            if (purchase.state == billingclient.Purchase.PURCHASED) {
                setBooleanPref(manager.activity, 2131820545, true);
                manager.isPurchased = true;
            } else if (purchase.state == billingclient.Purchase.PENDING) {
                pending = true;
            }
        }
        // The pending pref is overwritten on every call, so an empty list sets it to false.
        setBooleanPref(manager.activity, 2131820546, pending);
    }
}
