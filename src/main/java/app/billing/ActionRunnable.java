/*
 * Runs one of six small UI or scheduling actions, chosen by an integer type, using payload and
 * target as untyped operands. Callers must pair each type with objects of the types its branch
 * casts to, or run throws ClassCastException. Type 0 shows a toast, 1 focuses a text field and
 * shows the keyboard, 2 finishes a JobScheduler job, 3 schedules a profile install on the main
 * looper, 4 runs a callback and then releases a Releasable, and any other type hands a Typeface to
 * a FontCallback.
 */
package app.billing;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.os.HandlerCompat;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.Random;

import callbacks.FontCallback;
import concurrent.Releasable;
import profile.InstallRunnable;

public final class ActionRunnable implements Runnable {

    public final int type;
    public final Object payload, target;

    /**
     * What target and payload must hold depends on type, as each branch of run casts them.
     */
    public ActionRunnable(final Object target, final int type, final Object payload) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Fixes type 3, storing the initializer as payload and the context as target, which run uses
     * to build the install task.
     */
    public ActionRunnable(final ProfileInstallerInitializer initializer, final Context context) {
        this.type = 3;
        this.payload = initializer;
        this.target = context;
    }

    @Override
    public final void run() {
        final int type = this.type;
        final Object payload = this.payload;
        final Object target = this.target;
        switch (type) {
            case 0: {
                final Context context = (Context) target;
                final Resources resources = context.getResources();
                // The offset is 130 density-independent pixels converted to pixels: at a density
                // of 2.0 the toast sits 260 px above the bottom. If resources or metrics are
                // missing, the raw 130 is used and an assert is reported.
                final float padding;
                if (resources == null) {
                    Utility.reportAssert(null, null);
                    padding = 130;
                }
                else {
                    final DisplayMetrics metrics = resources.getDisplayMetrics();
                    if (metrics != null) {
                        padding = 130 * metrics.density;
                    }
                    else {
                        Utility.reportAssert(null, null);
                        padding = 130;
                    }
                }
                final Toast toast = Toast.makeText(context, (String) payload, Toast.LENGTH_SHORT);
                // Bottom gravity with a y offset lifts the toast by the computed padding,
                // truncated to whole pixels.
                toast.setGravity(Gravity.BOTTOM, 0, (int) padding);
                toast.show();
                return;
            }
            case 1: {
                final Context context = (Context) target;
                // A missing context or text field reports an assert and returns before any system
                // service is requested.
                if ((context == null) || ((EditText) payload == null)) {
                    Utility.reportAssert(null, null);
                    return;
                }
                final Context c2 = (Context) target;
                final InputMethodManager manager = (InputMethodManager) c2.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager == null) {
                    Utility.reportAssert(null, null);
                    return;
                }
                final EditText editText = (EditText) payload;
                // Focus is requested before showSoftInput because the input method attaches only
                // to a focused view; SHOW_IMPLICIT marks the request as not explicitly made by the
                // user.
                editText.requestFocus();
                manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 2: {
                int i = JobInfoSchedulerService.i;
                final JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                // Passing false tells JobScheduler that the finished job does not need to be
                // rescheduled.
                service.jobFinished((JobParameters) payload, false);
                return;
            }
            case 3: {
                // API 28 and up uses HandlerCompat.createAsync. Older versions use a plain
                // Handler on the main looper.
                final Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Runs the install after a random delay between 5 and 6 seconds
                final int delay = new Random().nextInt(Math.max(1000, 1));
                // The delay is the random offset plus 5000 ms, so an offset of 400 runs the
                // install 5.4 s later.
                handler.postDelayed(new InstallRunnable((Context) target, 0), delay + 5000);
                return;
            }
            case 4: {
                final Runnable callback = (Runnable) payload;
                final Releasable releasable = (Releasable) target;
                // The finally block releases the Releasable even when the callback throws; the
                // exception still propagates out of run.
                try {
                    callback.run();
                }
                finally {
                    releasable.release();
                }
                return;
            }
            default: {
                // Reached by every type other than 0 to 4, delivering the typeface in payload to
                // the callback in target.
                final FontCallback fontCallback = (FontCallback) target;
                fontCallback.onFontLoaded((Typeface) payload);
                return;
            }
        }
    }
}
