/*
 * Runs one of two jobs for a shared ScanTask, chosen by kind. Kind 0 is the scan job: it rescans
 * packages through the activity, queries the app rows, passes them to a RowProcessor, then sets
 * state.finished. Any other kind is a poller that reposts itself on state.handler every 500 ms. On
 * its first tick it shows the progress bar. Once it sees finished, it restores the bar, refreshes
 * search and list, and clears ScanTask.running. The two jobs talk only through the ScanTask
 * fields, so finished is set only after the rows have been processed.
 */
package app.billing;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import app.data.AppDatabase;
import app.ui.RowProcessor;
import app.ui.ScanTask;

import com.blogspot.dranelor.quickstart.MainActivity;

public final class RefreshRunnable implements Runnable {
    public final ScanTask state;
    public final int kind;

    public RefreshRunnable(ScanTask state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void run() {
        ScanTask state = this.state;
        switch (kind) {
            case 0: {
                // Looper.prepare throws if this thread already has a looper, so kind 0 needs a
                // worker thread that has none.
                Looper.prepare();
                Cursor cursor = null;
                MainActivity activity = state.activity;
                // The two branches differ only in the flag passed to scanPackages.
                if (state.visible) {
                    if (BaseActivity.isActivityFinishing(activity)) {
                        Diagnostics.logMessage("App isFinishing");
                    } else if (!activity.repository.isBusy()) {
                        activity.scanPackages(true);
                        AppDatabase database = activity.repository.db;
                        Cursor cursor1 = database.queryApps(null);
                        // An empty result reaches RowProcessor as null, yet cursor1 is closed in
                        // both cases.
                        if (!RowProcessor.isEmpty(cursor1)) {
                            cursor = cursor1;
                        }
                        RowProcessor visitor = new RowProcessor(activity, cursor, 0);
                        visitor.applyToRows();
                        RowProcessor.closeQuietly(cursor1);
                    }
                } else {
                    if (BaseActivity.isActivityFinishing(activity)) {
                        Diagnostics.logMessage("App isFinishing");
                    } else if (!activity.repository.isBusy()) {
                        activity.scanPackages(false);
                        AppDatabase database = activity.repository.db;
                        Cursor cursor1 = database.queryApps(null);
                        if (!RowProcessor.isEmpty(cursor1)) {
                            cursor = cursor1;
                        }
                        RowProcessor visitor = new RowProcessor(activity, cursor, 0);
                        visitor.applyToRows();
                        RowProcessor.closeQuietly(cursor1);
                    }
                }

                // Also set when the scan was skipped because the app is finishing or the
                // repository is busy, so the poller can stop.
                state.finished = true;
                return;
            }
            default: {
                state.count += 1;
                MainActivity activity = state.activity;
                View progressBar = state.progressBar;

                // Only the first tick saves the bar's visibility, expected to be INVISIBLE or
                // GONE, so it can be put back at the end.
                if (state.count == 1) {
                    if (progressBar != null) {
                        state.progress = progressBar.getVisibility();
                        Diagnostics.check(state.progress == View.INVISIBLE || state.progress == View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (state.visible) {
                        activity.showSnackbar("Refresh", true);
                    }
                }

                if (state.finished) {
                    if (progressBar != null) {
                        Diagnostics.check(state.progress == View.INVISIBLE || state.progress == View.GONE);
                        progressBar.setVisibility(state.progress);
                    }
                    activity.markSearch(true);
                    activity.showList(true);
                    ScanTask.running = false;

                } else {
                    // Reposting the same instance keeps count rising past 1, so the first-tick
                    // block runs only once.
                    state.handler.postDelayed(this, 500L);
                }

            }
            break;
        }
    }
}
