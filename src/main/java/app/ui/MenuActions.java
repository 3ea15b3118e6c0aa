/*
 * Dispatches popup-menu choices for the app row at activity.currentCursor. Each branch reads or
 * changes that row: it toggles the pin, opens a rating dialog, starts speech listening, opens app
 * settings or a rating page, shows an info text, offers remark actions, deletes the row, or edits
 * the remark. Choices made in the dialogs it opens are handled later by DialogClickListener (modes
 * 0 and 1) or ActionDialog (mode 2). Only a null or closed cursor returns true; every other path
 * returns false.
 */
package app.ui;

import app.billing.BaseActivity;
import app.billing.Diagnostics;
import app.billing.SpeechState;
import app.billing.AppDatabaseHelper;
import app.data.AppDatabase;
import app.repository.Repository;
import util.Formatter;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.blogspot.dranelor.quickstart.MainActivity;
import com.blogspot.dranelor.quickstart.R;

public final class MenuActions implements PopupMenu.OnMenuItemClickListener {

    public final MainActivity activity;

    public MenuActions(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean dirtyHeaders = MainActivity.showSystemApps;
        MainActivity activity = this.activity;
        // This guard runs before any branch, so every branch can read currentCursor. It is also
        // the only path that returns true.
        if (RowProcessor.isNullOrClosed(activity.currentCursor))
            return true;
        int srcResName = item.getItemId();
        if (srcResName == R.id.cm_hidden) {
            activity.togglePin();
            return false;
        }
        if (srcResName == R.id.cm_rate_6) {
            // The mode is given to the constructor and set again on the field. The title and star
            // icon must be set before show().
            ActionDialog f = new ActionDialog(activity, activity, 2);

            String title = activity.getString(R.string.cm_title_rate);
            Diagnostics.check(title != null);
            f.title = title;
            f.icon = android.R.drawable.star_off;
            f.mode = 2;
            f.show();
            return false;
        }
        if (srcResName == R.id.cm_time_config) {
            // The shared primarySpeaker gets request code 11 and both flags set before listening
            // is toggled.
            SpeechState speaker = activity.primarySpeaker;
            speaker.permissionRequestCode = 11;
            speaker.started = true;
            speaker.recognitionError = true;
            speaker.toggleListening();
            return false;
        }
        if (srcResName == R.id.cm_details) {
            Cursor cursor = activity.currentCursor;
            Diagnostics.check(!activity.hasPackage(cursor));
            activity.openAppSettings(AppDatabase.getPackageName(cursor));
            return false;
        }
        if (srcResName == R.id.cm_rate_th) {
            activity.rateApp(AppDatabase.getPackageName(activity.currentCursor));
            return false;
        }
        if (srcResName == R.id.cm_info) {
            Cursor cursor = activity.currentCursor;
            activity.buildAppInfo(cursor);

            StringBuilder sb;

            // The text is built line by line: label with version code, package name, remark, a
            // blank line, install, update and last-use times, a blank line, then rate and use
            // count. For example: "Notes (42)", then the package name, then "Rate: 3".
            sb = new StringBuilder();
            String s = "";
            if (!RowProcessor.isNullOrClosed(cursor)) {
                int index = AppDatabase.labelNameIndex;
                String value = null;
                // If reading the label fails, the error is reported and value stays null.
                try {
                    value = cursor.getString(index);
                } catch (Exception exception) {
                    Diagnostics.reportAssert(exception, null);
                }
                s = value;
            }
            // The version code shows as 0 when the cursor is null or closed.
            sb.append(s)
                    .append(" (").append(RowProcessor.isNullOrClosed(cursor) ? 0 : AppDatabaseHelper.getIntSafe(cursor, AppDatabase.versionCodeIndex)).append(")")
                    .append(Formatter.newLine());
            activity.pendingText = sb.toString();
            activity.pendingText = activity.pendingText + AppDatabase.getPackageName(cursor) + Formatter.newLine();
            // The remark line is added only when the remark is not blank, so empty remarks leave
            // no empty line.
            if (!Formatter.isBlank(AppDatabase.getRemark(cursor), false)) {
                activity.pendingText = activity.pendingText + AppDatabase.getRemark(cursor) + Formatter.newLine();
            }
            activity.pendingText = activity.pendingText + Formatter.newLine();

            activity.pendingText = activity.pendingText + Formatter.formatTime(RowProcessor.isNullOrClosed(cursor) ? 0 : AppDatabaseHelper.getLongSafe(cursor, AppDatabase.installTimeIndex)) + " (installed)\n";
            activity.pendingText = activity.pendingText + Formatter.formatTime(AppDatabase.getUpdateTime(cursor)) + " (updated)\n";
            activity.pendingText = activity.pendingText + Formatter.formatTime(RowProcessor.isNullOrClosed(cursor) ? 0 : AppDatabaseHelper.getLongSafe(cursor, AppDatabase.lastUseTimeIndex)) + " (used)\n";
            activity.pendingText = activity.pendingText + Formatter.newLine();

            activity.pendingText = activity.pendingText + "Rate: " + AppDatabase.getRate(cursor) + Formatter.newLine();
            activity.pendingText = activity.pendingText + "UseCnt: " + AppDatabase.getUseCount(cursor) + Formatter.newLine();

            int flag = 0;
            // Listener mode 0 makes the positive button share appInfoText. The other button gets
            // EMPTY_LISTENER, and the dialog can't be dismissed by cancelling.
            DialogClickListener listener = new DialogClickListener(activity, flag);
            String title = activity.getString(R.string.title_app_info);
            String message = activity.pendingText;
            boolean cancelable = false;
            BaseActivity.showAlertDialog(activity, title, message, listener, BaseActivity.EMPTY_LISTENER, cancelable);
            return false;
        }
        if (srcResName == R.id.cm_remark) {
            // The order of this array sets the indices that DialogClickListener mode 1 maps to
            // unpin, clear rate, clear remark, and clear all.
            String[] items = {activity.getString(R.string.cm_rmk_unpin), activity.getString(R.string.cm_rmk_remove), activity.getString(R.string.cm_rmk_edit), activity.getString(R.string.cm_clear_all)};
            DialogClickListener listener = new DialogClickListener(activity, 1);
            String title = activity.getString(R.string.cm_rmk_title);
            AlertDialog.Builder builder = BaseActivity.createAlertBuilder(activity, null, title, null, null, null, BaseActivity.EMPTY_LISTENER, true, null);

            if (builder == null) {
                Diagnostics.reportAssert(null, null);
                return false;
            }
            // A checked index of -1 means no item is preselected. The listener receives the tapped
            // position.
            builder.setSingleChoiceItems(items, -1, listener);
            BaseActivity.showDialog(activity, builder);

            return false;
        }
        if (srcResName == 2131231150) {
            Repository repository = activity.repository;
            Cursor cursor = activity.currentCursor;
            // A null cursor is only reported, but the list is still refreshed below.
            if (cursor == null) {
                repository.getClass();
                Diagnostics.reportAssert(null, null);
            } else {
                AppDatabaseHelper helper = repository.db;
                helper.getClass();
                long rowId = AppDatabase.getId(cursor);
                if (helper.checkRowId(rowId)) {
                    Diagnostics.reportAssert(null, null);
                } else {
                    try {
                        SQLiteDatabase database = helper.database;
                        String tableName = helper.tableName;
                        StringBuilder keyBuilder = new StringBuilder();
                        // The where clause is built as text, for example "_id = 17", so no
                        // selection arguments are passed.
                        String columnName = keyBuilder.append("_id").append(" = ").append(rowId).toString();

                        // A failed delete is reported rather than thrown, and the list refreshes
                        // either way.
                        database.delete(tableName, columnName, null);
                    } catch (Exception exception) {
                        Diagnostics.reportAssert(exception, null);
                    }
                }
            }
            activity.showList(true);
            return false;
        }
        if (srcResName == R.id.cm_edit_remark) {
            MainActivity.showRemarkDialog(activity);
            return false;
        }
        // Any menu id not matched above is reported and handled as consumed-false.
        Diagnostics.reportAssert(null, null);
        return false;
    };
}
