package com.blogspot.dranelor.quickstart;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.ScanTask;

/** Installs launcher apps in Robolectric's package manager and drives MainActivity. */
public final class AppTestSupport {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static android.content.SharedPreferences prefs() {
        // This is the same file PrefsNames.prefsFile names, so tests see what the app stores. Mode
        // 0 is MODE_PRIVATE.
        return context().getSharedPreferences(prefs.PrefsNames.prefsFile(context()), 0);
    }

    /** Installs an app with one launcher activity "<pkg>.Main". */
    public static void installApp(String pkg, String label, boolean system, long updateTime) {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        // The scan stores FLAG_SYSTEM as KEY_isSystem, which the scan test expects as 1 for Sys.
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        app.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        // Install and update time both take updateTime, which the scan test reads back as
        // 1000|1000.
        info.firstInstallTime = updateTime;
        info.lastUpdateTime = updateTime;
        // The row tests expect 7 in KEY_versionCode and in the "alpha: 7" line.
        info.versionCode = 7;
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = component.getClassName();
        activity.applicationInfo = app;
        activity.enabled = true;
        activity.exported = true;
        // The package goes in first, then the activity and its MAIN/LAUNCHER filter, so a launcher
        // query finds the activity.
        pm.installPackage(info);
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
        // A ColorDrawable icon lets the row test tell an installed app's icon from the delete icon
        // of a removed one.
        pm.setApplicationIcon(pkg, new ColorDrawable(0xFF3F8F3F));
    }

    /** Installs a speech recognition service and activity, so SpeechState gets a recognizer. */
    public static void installSpeech() {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        ServiceInfo service = new ServiceInfo();
        service.packageName = "com.example.speech";
        service.name = "com.example.speech.Service";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        pm.addOrUpdateService(service);
        // This is the service action checked when the platform decides whether speech recognition
        // is available.
        pm.addIntentFilterForService(new ComponentName(service.packageName, service.name),
                new IntentFilter("android.speech.RecognitionService"));
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = service.packageName;
        activity.name = "com.example.speech.Recognize";
        activity.applicationInfo = service.applicationInfo;
        pm.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(new ComponentName(activity.packageName, activity.name), filter);
    }

    /** A system activity for the action (and scheme), as a device has one. */
    public static void handles(String action, String scheme) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.example.system";
        // The action doubles as the class name, so each action gets its own component.
        info.name = action;
        info.applicationInfo = new ApplicationInfo();
        info.exported = true;
        shadowOf(context().getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            // With a scheme, only intents whose data carries that scheme match.
            filter.addDataScheme(scheme);
        }
        shadowOf(context().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(info.packageName, action), filter);
    }

    /** Marks the user agreement as accepted, so no dialog covers the list. */
    public static void agree() {
        // commit writes synchronously, so the flag is stored before the activity reads it.
        prefs().edit().putBoolean(context().getString(2131820572), true).commit();
    }

    /**
     * Starts MainActivity through its lifecycle and lets the background scan finish. Material's
     * SnackbarManager is one per process and holds a waiting snackbar only weakly; it starts empty,
     * so a snackbar left by an earlier test cannot keep the next one waiting until it is collected.
     */
    public static ActivityController<MainActivity> start() {
        // Clears the library's static singleton by reflection. The field name must match the
        // library's own field.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppTestSupport.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // Speech is installed on every start, so the action button always finds a recognizer.
        installSpeech();
        // setup() runs create, start, postCreate, resume and visible in one call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        finishScan(controller.get());
        return controller;
    }

    /** Waits for the activity's scan thread, then runs the main looper until the list is refreshed. */
    public static void finishScan(MainActivity activity) {
        // Waiting on an empty task returns after the scan queued ahead of it, as long as the
        // executor runs tasks one at a time.
        if (activity.scanTask != null && activity.scanTask.executor != null) {
            try {
                activity.scanTask.executor.submit(() -> { }).get();
            } catch (Exception e) {
                // already shut down: nothing left to wait for
            }
        }
        // At most 200 steps of 50 ms, which is 10 s of looper time. A flag that never clears
        // cannot hang the test.
        for (int i = 0; i < 200 && ScanTask.running; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last idle runs whatever the final step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the snackbar on screen time out, so the next one shows at once instead of waiting. */
    public static void letSnackbarTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The labels the list shows, top to bottom. */
    public static List<String> labels(MainActivity activity) {
        // Rows are built fresh with a null convertView, so the labels come from the adapter, not
        // from the screen.
        ListView list = activity.findViewById(2131231020);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) row.findViewById(R.id.labelView)).getText().toString());
        }
        return labels;
    }
}
