/*
 * Gives activities a common base plus static helpers for dialogs, toasts, font-size settings and
 * starting other apps. Each helper checks that the host activity is not finishing before it
 * touches the UI, and reports failures through Diagnostics instead of throwing. showAlertDialog
 * builds through createAlertBuilder and shows through showDialogSafely. The intent helpers (share,
 * app settings, rate, open URL) all end in startActivitySafely, which first makes sure some app
 * can handle the intent. On create it loads preference defaults the first time only. On resume it
 * shows or hides the ad view according to skipAd and starts an update check.
 */
package app.billing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.AutoSizeableTextView;

import app.common.TextUtil;
import androidx.preference.PreferenceManager;
import prefs.PrefsNames;
import style.ThemeHelper;

import com.blogspot.dranelor.quickstart.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A shared instance used as a button listener. showAlertDialog accepts this type for its
     * negative button.
     */
    public static final NoOpClickListener EMPTY_LISTENER = new NoOpClickListener();

    /**
     * Returns true when the context does not resolve to an Activity. Callers then skip the UI
     * work, just as they would for a finishing activity.
     */
    public static boolean isActivityFinishing(Context context) {
        Activity act = Diagnostics.getActivity(context);
        if (act == null) {
            Diagnostics.report(null, null);
            return true;
        } else {
            return act.isFinishing();
        }
    }

    /**
     * Returns null when no builder could be made, for example while the activity is finishing.
     * Otherwise it returns the dialog, which may still not be on screen if show threw inside
     * showDialogSafely.
     */
    public static AlertDialog showAlertDialog(Context context,
                                              String title, String message,
                                              DialogInterface.OnClickListener posBtn, NoOpClickListener negBtn, boolean cancelable) {
        AlertDialog.Builder builder = createAlertBuilder(context, null, title, message, null, posBtn, negBtn, cancelable, null);

        AlertDialog dialog = null;
        if (builder == null) {
            Diagnostics.report(null, null);
        } else {
            dialog = builder.create();
            showDialogSafely(context, dialog, null);
        }
        return dialog;
    }

    /**
     * Every argument but context may be null and is then left out. Buttons use the platform OK and
     * Cancel labels. The cancel listener is attached only when cancelable is true. A dialog with
     * no buttons, no cancel listener and cancelable false could never be closed, so cancelable is
     * forced to true. Example: passing null for both buttons and the listener with cancelable
     * false still yields a cancelable dialog.
     */
    public static AlertDialog.Builder createAlertBuilder(Context context, Integer iconId,
                                                         String title, String message,
                                                         LinearLayout layout, DialogInterface.OnClickListener posBtn, DialogInterface.OnClickListener negBtn,
                                                         boolean cancelable, DialogCancelListener cancelListener) {
        if (isActivityFinishing(context)) {
            Diagnostics.report(null, null);
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (iconId != null) {
            builder.setIcon(iconId);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (layout != null) {
            builder.setView(layout);
        }
        if (posBtn != null) {
            builder.setPositiveButton(android.R.string.ok, posBtn);
        }
        if (negBtn != null) {
            builder.setNegativeButton(android.R.string.cancel, negBtn);
        }
        if (cancelable && cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        if (posBtn == null && negBtn == null && cancelListener == null && !cancelable) {
            Diagnostics.report(null, null);
            cancelable = true;
        }
        builder.setCancelable(cancelable);
        return builder;
    }

    /**
     * Only context is null-checked, so the builder must not be null.
     */
    public static void showDialog(Context context, AlertDialog.Builder builder) {
        if (context != null) {
            showDialogSafely(context, builder.create(), null);
        } else {
            Diagnostics.report(null, null);
        }
    }

    /**
     * show can fail, for instance with a bad window token, and the error is reported rather than
     * thrown. When editText is given, an ActionRunnable of type 1 is posted to the main looper 500
     * ms after the dialog is shown.
     */
    public static void showDialogSafely(Context context, AlertDialog dialog, EditText editText) {
        if (isActivityFinishing(context)) {
            Diagnostics.report(null, null);
            return;
        }
        try {
            dialog.show();
            if (editText != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                ActionRunnable myRunnable = new ActionRunnable(context, 1, editText);
                mainHandler.postDelayed(myRunnable, 500);
            }
        } catch (Exception e) {
            Diagnostics.report(e, null);
        }
    }

    /**
     * A null context or an empty message is reported and ignored before anything is logged. The
     * message goes to an ActionRunnable of type 0, posted to the main looper, so the post works
     * whatever thread calls this.
     */
    public static void showToast(Context context, String message) {
        if (context == null || TextUtil.isEmpty(message, false)) {
            Diagnostics.report(null, null);
            return;
        }
        logInfo(message);
        if (isActivityFinishing(context)) {
            logInfo("Warn, activity isFinished, skip toast");
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        ActionRunnable myRunnable = new ActionRunnable(context, 0, message);

        mainHandler.post(myRunnable);
    }

    public static void logInfo(String message) {
        Diagnostics.log(2, 1, message);
    }

    /**
     * The size is kept as a string preference. It is parsed once to check it and again to read it.
     * A missing or unparsable value falls back to 20 and is reported. A parsed value outside 7 to
     * 256 also falls back to 20. Examples: "30" gives 30, "6" gives 20, "abc" gives 20.
     */
    public static int getFontSize(Context context) {

        int defaultSize = 20;

        String defaultValue = TextUtil.valueOf(defaultSize);
        String keyStr = context.getString(R.string.pref_key_fontSize);

        SharedPreferences sharedPref = context.getSharedPreferences(PrefsNames.prefsFile(context), Context.MODE_PRIVATE);
        String valueStr = sharedPref.getString(keyStr, defaultValue);
        boolean valid = false;
        if (!TextUtil.isEmpty(valueStr, false)) {
            try {
                Integer.parseInt(valueStr);
                valid = true;
            } catch (NumberFormatException e) {
            }
        }
        int intValue;
        if (valid) {
            intValue = Integer.parseInt(valueStr);
        } else {
            intValue = defaultSize;
            Diagnostics.report(null, valueStr);
        }
        if (intValue > 6 && intValue <= 256) {
            return intValue;
        } else {
            Diagnostics.report(null, null);
            return defaultSize;
        }
    }

    /**
     * Maps the stored size onto a smaller scale: up to 18 gives 14, 19–24 gives 16, 25–26 gives
     * 18, 27–28 gives 20, 29–32 gives 22, 33–36 gives 24, 37–64 gives 26, and anything above gives
     * 28. For example, 20 gives 16 and 100 gives 28.
     */
    public static int getScaledFontSize(Context context) {
        int fontSize = getFontSize(context);
        int scaledSize;
        if (fontSize <= 18) {
            scaledSize = 14;
        } else if (fontSize <= 24) {
            scaledSize = 16;
        } else if (fontSize <= 26) {
            scaledSize = 18;
        } else if (fontSize <= 28) {
            scaledSize = 20;
        } else if (fontSize <= 32) {
            scaledSize = 22;
        } else if (fontSize <= 36) {
            scaledSize = 24;
        } else if (fontSize <= 64) {
            scaledSize = 26;
        } else {
            scaledSize = 28;
        }
        return scaledSize;
    }

    public static final int DEFAULT_FLAG = 0;

    public BaseActivity(String name) {
        super();
        currentCursor = null;
        cachedCursor = null;
        counter = 0;
    }

    private static final int MIN_APP_OPEN = 10;
    public int counter;

    /**
     * Ads are skipped while the app-open count preference is below 10, and for users whose
     * purchase flag is set. Both branches log only while the count is 0 or 1, which keeps repeated
     * calls from filling the log.
     */
    public final boolean skipAd() {
        int open = Diagnostics.getIntPref(this, R.string.pref_key_appOpenCnt, 0);
        if (Diagnostics.getIntPref(this, R.string.pref_key_appOpenCnt, 0) < MIN_APP_OPEN) {
            if (open <= 1) {
                logInfo("skipAd due to AppOpenCnt");
            }
            return true;
        }

        boolean iPay = Diagnostics.getBooleanPref(this, R.string.pref_key_iPay);
        if (iPay) {
            if (open <= 1) {
                logInfo("skipAd due to purchased");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two checks run before starting. resolveActivity must find a component, and
     * queryIntentActivities with MATCH_DEFAULT_ONLY must return something. Returns true only when
     * startActivity returns without throwing. Every other path shows the generic error toast and
     * returns false.
     */
    public final boolean startActivitySafely(Intent intent) {
        if (intent == null) {
            Diagnostics.report(null, null);
        } else {
            PackageManager packageManager = getPackageManager();
            ComponentName componentName = intent.resolveActivity(packageManager);
            if (componentName == null) {
                Diagnostics.report(null, null);
                logInfo("No any proper APP found...");
            } else {
                List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (appList.isEmpty()) {
                    Diagnostics.report(null, null);
                    logInfo("No default APP found...");
                } else {
                    try {
                        logInfo("safeStartActivity...");
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        BaseActivity.showToast(this, getString(R.string.hint_error));
                        Diagnostics.report(e, null);
                        return false;
                    }
                }
            }
        }
        // Reached from the null-intent and no-handler branches. The exception branch has already
        // returned with its own toast.
        BaseActivity.showToast(this, getString(R.string.hint_error));
        Diagnostics.report(null, null);
        return false;
    }

    /**
     * The limit uses integer division of the character count. Up to 120,999 characters are shared.
     * 121,000 or more show an alert dialog instead.
     */
    public final void shareText(String message) {
        if (TextUtil.isEmpty(message, false)) {
            logInfo("null text");
        } else if (((message.length() / 1000) > 120)) {
            String msg = "Data is too large (" + (message.length() / 1000) + " KB), and this operation has cancelled. " +
                    "This issue will be solved in future versions.";
            BaseActivity.showAlertDialog(BaseActivity.this, "Known issue found", msg, EMPTY_LISTENER, null, true);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            // A chooser with a null title lets the user pick the target app each time.
            // startActivitySafely then resolves the chooser intent itself.
            Intent chooser = Intent.createChooser(intent, null);
            startActivitySafely(chooser);
        }
    }

    /**
     * Opens the system app-details screen for the package through a package: URI. A name that
     * TextUtil.isEmpty rejects, with its second argument true, returns without any message.
     */
    public final void openAppSettings(String packageName) {
        if (TextUtil.isEmpty(packageName, true)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + packageName);
        intent.setData(uri);
        startActivitySafely(intent);
    }

    /**
     * Builds the store listing web address for the package and passes it to openUrl. Any app that
     * handles that link may open it.
     */
    public final void rateApp(String appPackage) {
        if (TextUtil.isEmpty(appPackage, true)) {
            return;
        } else {
            String url = "https://play.google.com/store/apps/details?id=" + appPackage;
            openUrl(url);
        }
    }

    /**
     * Looks for an anchor view in order: an id chosen by skipAd, then main_content, then the
     * window's root view. Each miss is reported. If none is found, nothing is shown.
     */
    public final void showSnackbar(String msg, boolean flash) {
        logInfo(msg);
        // If the activity is finished, we just return.
        if (isFinishing()) {
            logInfo("Warn, activity isFinished, skip snack");
            return;
        }

        // When ads are skipped, a fixed numeric resource id is looked up instead of
        // R.id.coordinator.
        int id;
        if (skipAd()) {
            id = 2131230888;
        } else {
            id = R.id.coordinator;
        }
        View view = findViewById(id);

        if (view == null) {
            Diagnostics.report(null, "coordinator for snack not found");
            view = findViewById(R.id.main_content);
        }
        if (view == null) {
            Diagnostics.report(null, "main_content for snack not found");
            view = getWindow().getDecorView().getRootView();
        }
        if (view == null) {
            Diagnostics.report(null, "rootView for snack not found");
        }

        if (view == null) {
            return;
        }

        int duration;
        if (flash) {
            duration = Snackbar.LENGTH_SHORT;
        } else {
            duration = Snackbar.LENGTH_LONG;
        }

        Snackbar snackbar = Snackbar.make(view, msg, duration);
        View snackbarLayout = snackbar.getView();
        int color = ThemeHelper.getThemeColor(this);
        snackbarLayout.setBackgroundColor(color);
        // 51 is in dp and is multiplied by the screen density to get pixels, so a density of 2.0
        // gives 102 px. Without resources or display metrics, the raw 51 is used as pixels.
        float minHeightDp = 51;
        Resources resources = getResources();
        if (resources == null) {
            minHeightDp = 51;
            Diagnostics.report(null, null);
        } else {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            if (displayMetrics == null) {
                Diagnostics.report(null, null);
            } else {
                float density = displayMetrics.density;
                minHeightDp = minHeightDp * density;
            }
        }

        int height = (int) minHeightDp;
        snackbarLayout.setMinimumHeight(height);

        // The bar is at least as wide as its anchor. getWidth returns 0 if the anchor has not been
        // laid out yet.
        int width = view.getWidth();
        snackbarLayout.setMinimumWidth(width);

        TextView mainTextView = snackbarLayout.findViewById(R.id.snackbar_text);
        if (mainTextView == null) {
            Diagnostics.report(null, null);
        } else {
            mainTextView.setMaxHeight(height);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // Version for API 27 and higher
                mainTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);

            } else {
                // Below API 27, only text views that implement AutoSizeableTextView, such as
                // AppCompat ones, get uniform auto-size. Others keep a fixed size within the
                // capped height.
                if (mainTextView instanceof AutoSizeableTextView) {
                    AutoSizeableTextView typedTextView = (AutoSizeableTextView) mainTextView;
                    typedTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                }
            }
        }
        snackbar.show();
    }

    /**
     * Only checks the runtime permission and never asks for it. With showIfFail set, a hint toast
     * is shown when it is missing.
     */
    public final boolean checkRecordAudioPermission(boolean showIfFail) {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        boolean succeed;
        if (res == PackageManager.PERMISSION_GRANTED) {
            succeed = true;
        } else {
            if (showIfFail) {
                showToast(BaseActivity.this, getString(R.string.hint_audio_permission));
            }
            succeed = false;
        }
        return succeed;
    }

    /**
     * Empty text and any exception while building the intent both show the fail-to-open toast with
     * the address attached. An address that no app can handle fails inside startActivitySafely
     * with its generic toast instead.
     */
    public final void openUrl(String textUrl) {
        if (TextUtil.isEmpty(textUrl, false)) {
            showToast(this, getString(R.string.hint_failToOpen) + ":\n" + textUrl);
            Diagnostics.report(null, null);
            return;
        }
        try {
            Uri webpage = Uri.parse(textUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivitySafely(intent);
        } catch (Exception e) {
            showToast(this, getString(R.string.hint_failToOpen) + ":\n" + textUrl);
            Diagnostics.report(e, null);
        }
    }

    public Cursor currentCursor;
    public Cursor cachedCursor;
    public Diagnostics adsManager;

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //load settings
        String key = PrefsNames.prefsFile(this);
        // The done-flag lives in its own preferences file, whose name equals this key. It is
        // separate from the main settings file.
        String KEY_TO_CHECK_SETTINGS = "_has_set_default_values";
        SharedPreferences prefs = getSharedPreferences(KEY_TO_CHECK_SETTINGS, Context.MODE_PRIVATE);
        boolean hasSet = prefs.getBoolean(KEY_TO_CHECK_SETTINGS, false);
        if (!hasSet) {
            PreferenceManager loader = new PreferenceManager(this);
            loader.setSharedPreferencesName(key);
            loader.setSharedPreferencesMode(Context.MODE_PRIVATE);
            // Inflating the preference XML with a manager bound to the main prefs file writes each
            // preference's default value wherever no value is stored yet. The flag is then set, so
            // later launches skip this.
            loader.inflateFromResource(this, R.xml.preferences, null);

            prefs.edit().putBoolean(KEY_TO_CHECK_SETTINGS, true).apply();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs on every resume, so ad visibility follows the latest open count and purchase state, and
     * the update check runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        int adId = R.id.ad;
        View adView = findViewById(adId);

        // Layouts without an ad view are left alone.
        if (adView != null) {
            if (skipAd()) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
            }
        }

        checkForUpdate();
    }

    /**
     * The flag key is the appVersionCode preference key with 121 appended, so each build number
     * gets its own flag. The flag defaults to true, which means check. The request is
     * asynchronous: ActionDialog type 0 receives the info on success, and TransportContextLoader
     * types 0 and 1 handle failure and completion.
     */
    private void checkForUpdate() {
        //check update version
        String thisSchoolId = getString(R.string.pref_key_appVersionCode);
        int version = 121;
        thisSchoolId = thisSchoolId + version;
        logInfo("checkForUpdate...");
        SharedPreferences sharedPref = getSharedPreferences(PrefsNames.prefsFile(this), Context.MODE_PRIVATE);
        boolean neverUpdate = sharedPref.getBoolean(thisSchoolId, true);
        if (neverUpdate) {
            // Create an instance of the manager that wraps the Play Store API
            AppUpdateManager manager = AppUpdateManagerFactory.create(this);

            // Request the update info
            manager.getAppUpdateInfo()
                    .addOnSuccessListener(new ActionDialog(0, this))
                    .addOnFailureListener(new TransportContextLoader(0))
                    .addOnCompleteListener(new TransportContextLoader(1));
        } else {
            logInfo("SKIP");
        }
    }
}
