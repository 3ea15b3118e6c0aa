/*
 * Runs one of several unrelated jobs on a single target object. taskType picks the job and fixes
 * the type that target is cast to, so a mismatched pair fails with a ClassCastException. Type 0 is
 * what BillingListener.reconnect posts to retry the billing connection. Other types hand work to a
 * serial executor, show the soft keyboard, refresh input-field delegates, load emoji font
 * metadata, dispatch lifecycle pause and stop events, or recreate an Activity.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.play_billing.C_2;

import billingclient.BillingClient;
import dispatch.PairTask;
import fileio.FileMapper;
import font.EmptyClickListener;
import fontprovider.FontProvider;
import inputfield.DropdownDelegate;
import inputfield.IconDelegate;
import metadata.MetadataReader;
import queue.SerialExecutor;
import restart.ActivityRestarter;
import restart.RecreateCallbacks;
import support.EmojiMetadata;
import tasks.TaskHost;
import typeface.TypefaceHelper;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

public final class DispatchRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    public DispatchRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                Diagnostics manager = (Diagnostics) target;
                manager.getClass();
                BillingClient client = Diagnostics.billingClient;
                // A null static client skips the attempt, and a throwing startConnection is only
                // reported and not rescheduled, so the retry chain ends there.
                if (client != null) {
                    try {
                        client.startConnection(new BillingListener(manager));
                    } catch (Exception e3) {
                        Diagnostics.reportAssert(e3, null);
                    }
                }
                return;
            case 2:
                final TaskHost host = (TaskHost) target;
                host.getClass();
                // The host's executor is cast to SerialExecutor, and a DispatchTask of type 7 for
                // the same host is handed to it.
                SerialExecutor executor = (SerialExecutor) host.executor;
                DispatchTask task = new DispatchTask(7, host);
                executor.execute(task);
                return;
            case 3:
                final View view = (View) target;
                InputMethodManager inputManager =
                        ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
                inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 5:
                IconDelegate iconDelegate = (IconDelegate) target;
                iconDelegate.refresh(true);
                return;
            case 6:
                boolean bool;
                final DropdownDelegate dropdownDelegate = (DropdownDelegate) target;
                // isPopupShowing is read once, so the value passed to refresh and the one stored
                // in popupShowing cannot differ.
                dropdownDelegate.refresh(bool = dropdownDelegate.editText.isPopupShowing());
                dropdownDelegate.popupShowing = bool;
                return;
            case 9:
                final androidx.activity.j_2 runnableHolder = (androidx.activity.j_2) target;
                Runnable runnable = runnableHolder.b;
                // b is cleared only after run returns, so a later run does nothing until b is set
                // again.
                if (runnable != null) {
                    runnable.run();
                    runnableHolder.b = null;
                }
                return;
            case 10:
                androidx.activity.l_2.a((androidx.activity.l_2) target);
                return;
            case 11:
                androidx.emoji2.text.p_2 emojiProcessor = (androidx.emoji2.text.p_2) target;

                // p is read under lock l, and if it is already null the font is not fetched at
                // all.
                synchronized(emojiProcessor.l) {
                    if (emojiProcessor.p == null) {
                        return;
                    }
                }

                // Any failure while loading the font is reported to the pending callback.
                Throwable failure;
                try {
                    EmptyClickListener fontInfo = emojiProcessor.c();
                    int result = fontInfo.resultCode;
                    if (result == 2) {
                        synchronized(emojiProcessor.l) {
                        }
                    }

                    // Any result code other than 0 from c() becomes an exception, so it takes the
                    // same failure path as a missing file or typeface.
                    if (result != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
                    }

                    EmojiMetadata loaded;
                    try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontProvider provider = emojiProcessor.k;
                        Context context = emojiProcessor.i;
                        provider.getClass();
                        EmptyClickListener[] fontInfos = new EmptyClickListener[]{fontInfo};
                        Typeface typeface = TypefaceHelper.impl.createFromFonts(context, fontInfos, 0);
                        MappedByteBuffer buffer = FileMapper.mapFile(emojiProcessor.i, fontInfo.uri);
                        // Both the mapped buffer and the typeface are needed; if either is null,
                        // no metadata is built.
                        if (buffer != null && typeface != null) {
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                loaded = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                            } finally {
                                Trace.endSection();
                            }
                        } else {
                            throw new RuntimeException("Unable to open file.");
                        }
                    } finally {
                        // The outer finally closes the buildTypeface trace section on success and
                        // on failure, keeping the Trace begin and end calls paired.
                        Trace.endSection();
                    }

                    // p is read again under the lock after the unlocked load, and J gets the
                    // metadata only if p is still non-null.
                    synchronized(emojiProcessor.l) {
                        C_2 callback = emojiProcessor.p;
                        if (callback != null) {
                            callback.J(loaded);
                        }

                    }

                    // b() runs after both success and failure.
                    emojiProcessor.b();
                    return;
                } catch (Throwable t) {
                    failure = t;
                }

                synchronized(emojiProcessor.l) {
                    C_2 callback = emojiProcessor.p;
                    if (callback != null) {
                        callback.G(failure);
                    }

                }
                emojiProcessor.b();
                return;
            case 12:
                final androidx.lifecycle.C_2 lifecycleOwner = (androidx.lifecycle.C_2) target;
                // j == 0 sets k and dispatches ON_PAUSE through n. The stop check then needs i ==
                // 0 and k, so with both counters at zero one run sends ON_PAUSE, then ON_STOP, and
                // sets l.
                if (lifecycleOwner.j == 0) {
                    lifecycleOwner.k = true;
                    androidx.lifecycle.t_2 registry = lifecycleOwner.n;
                    androidx.lifecycle.l_2 event = androidx.lifecycle.l_2.ON_PAUSE;
                    registry.d(event);
                }
                if (lifecycleOwner.i == 0 && lifecycleOwner.k) {
                    androidx.lifecycle.t_2 stopRegistry = lifecycleOwner.n;
                    androidx.lifecycle.l_2 stopEvent = androidx.lifecycle.l_2.ON_STOP;
                    stopRegistry.d(stopEvent);
                    lifecycleOwner.l = true;
                }
                return;
            default:
                // Any taskType not listed above, including 1, 4, 7 and 8, lands here and casts
                // target to Activity.
                Activity activity = (Activity)target;
                if (!activity.isFinishing()) {
                    int SDK_INT = Build.VERSION.SDK_INT;
                    // From API 28, recreate() is used directly; below that, the reflective
                    // relaunch is tried first.
                    if (SDK_INT >= 28) {
                        activity.recreate();
                    } else {
                        boolean isOreoOrOreoMr1 = SDK_INT == 26 || SDK_INT == 27;
                        Method relaunchMethod = ActivityRestarter.requestRelaunchMethod;
                        // Every path that cannot relaunch through reflection ends in a plain recreate().
                        if ((!isOreoOrOreoMr1 || relaunchMethod != null)
                                && (ActivityRestarter.legacyStopMethod != null || ActivityRestarter.stopMethod != null)) {
                            relaunch: {
                                Object token;
                                Object mainThread;
                                RecreateCallbacks callback;
                                Application application;
                                try {
                                    // A null token or main-thread value, or a throw while reading
                                    // the fields or registering callback, leaves the block before
                                    // anything is posted.
                                    token = ActivityRestarter.tokenField.get(activity);
                                    if (token == null) {
                                        break relaunch;
                                    }

                                    mainThread = ActivityRestarter.mainThreadField.get(activity);
                                    if (mainThread == null) {
                                        break relaunch;
                                    }

                                    application = activity.getApplication();
                                    callback = new RecreateCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(callback);
                                } catch (Throwable e) {
                                    break relaunch;
                                }

                                Handler uiThreadHandler = ActivityRestarter.mainHandler;

                                try {
                                    // The type-19 PairTask is queued on the main handler before
                                    // the relaunch, and a type-20 PairTask with application and
                                    // callback is queued after it whether the relaunch succeeds or
                                    // throws.
                                    uiThreadHandler.post(new PairTask(callback, token, 19, false));
                                    try {
                                        if (isOreoOrOreoMr1) {
                                            // Only API 26 and 27 invoke the relaunch method, with
                                            // the token and fixed null, 0 and false arguments;
                                            // below 26, recreate() runs between the same two
                                            // posts.
                                            relaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE,
                                                    null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } catch (Throwable e) {
                                        // On a throw, the type-20 task is still queued and the
                                        // throw goes to the outer catch, which ignores it so
                                        // control reaches the recreate() at the end.
                                        uiThreadHandler.post(new PairTask(application, callback, 20, false));
                                        throw e;
                                    }

                                    uiThreadHandler.post(new PairTask(application, callback, 20, false));
                                    return;
                                } catch (Throwable ignored) {
                                }
                            }
                        }

                        activity.recreate();
                    }
                }
                return;
        }
    }
}
