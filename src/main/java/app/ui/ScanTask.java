/*
 * Holds the state of one scan: the activity, its progress bar, a visibility flag, counters, and
 * the executor, handler and refresher that run it. Only the constructor sets anything. The static
 * running flag is shared by every instance.
 */
package app.ui;

import app.billing.RefreshRunnable;

import android.os.Handler;
import android.widget.ProgressBar;

import com.blogspot.dranelor.quickstart.MainActivity;

import java.util.concurrent.ExecutorService;

public final class ScanTask {
    public static boolean running;

    public final MainActivity activity;
    public final boolean visible;

    public int count = 0;

    public ExecutorService executor = null;
    public Handler handler = null;
    public RefreshRunnable refresher = null;
    public boolean finished;
    public final ProgressBar progressBar;
    public int progress;

    public ScanTask(MainActivity activity, ProgressBar progressBar, boolean visible) {
        this.activity = activity;
        this.visible = visible;

        this.progressBar = progressBar;
    }
}
