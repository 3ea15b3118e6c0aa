/*
 * Binds each row of the app cursor to an app_list_item view. getView moves the cursor to the row
 * and copies its columns into adapter fields. It then finds the child views and attaches click
 * listeners built from the row's position and id. Finally it sets text, visibility, size and
 * background from those values, the static MainActivity flags and the saved sort preference. The
 * fields are shared by all calls and hold only the row bound most recently.
 */
package app.data;

import app.ui.ListLongClickListener;
import app.ui.RowProcessor;

import app.billing.AppDatabaseHelper;
import app.billing.AppUtils;
import app.billing.BaseActivity;

import util.Formatter;

import app.sort.SortMode;

import style.ThemeHelper;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.blogspot.dranelor.quickstart.MainActivity;
import com.blogspot.dranelor.quickstart.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppListAdapter extends SimpleCursorAdapter {

    public final MainActivity activity;
    /**
     * Both sizes are read once, in the constructor; only sizeView re-reads the scaled size on
     * every bind.
     */
    public final int labelTextSize;
    public final int textSize;

    /**
     * These per-row fields are overwritten on each getView call, so they describe only the last
     * row bound.
     */
    public Cursor cursor;
    public int position;
    public ListView listView;
    public long id;
    public int rate;
    public int versionCode;
    public int useCount;
    public boolean pinned;
    public String packageName;
    public String remark;
    public long installTime, updateTime, lastUseTime, size;
    public int searchFlag;
    public LinearLayout itemView, pinContainer;
    public TextView rateView, labelView, packageNameView, versionView, installTimeView, updateTimeView, lastUseTimeView, remarkView, sizeView, searchFlagView;
    public ImageView appIconView, pinIcon;

    public AppListAdapter(MainActivity activity, Cursor cursor, String[] columnNames, int[] listItemIds) {
        super(activity, R.layout.app_list_item, cursor, columnNames, listItemIds, FLAG_REGISTER_CONTENT_OBSERVER /* 2 */);
        this.activity = activity;
        labelTextSize = BaseActivity.getFontSize(activity);
        textSize = BaseActivity.getScaledFontSize(activity);
    }

    /**
     * Uses the listView, position and id fields, so it must run after getView has set them. The
     * values are passed as arguments, so each listener keeps this row's values.
     */
    public final void attachClickListeners(View targetView) {
        targetView.setOnClickListener(new ItemClickListener(listView, targetView, position, id));
        targetView.setOnLongClickListener(new ListLongClickListener(listView, 2));
    }

    // The date format depends on how many time columns are shown.
    public static String formatTimestamp(long timestamp) {
        // Counts the three flags to pick a format. For example, sortByName together with
        // showRemarks gives 2, which means Formatter.formatTime.
        int timestampMode = 0;
        if (MainActivity.sortByName) {
            timestampMode += 1;
        }
        if (MainActivity.sortByUsage) {
            timestampMode += 1;
        }
        if (MainActivity.showRemarks) {
            timestampMode += 1;
        }
        // A timestamp of zero or less, such as an unset column, shows as "-".
        if (timestamp > 0L) {
            Locale defaultLocale;
            if (timestampMode == 1) {
                defaultLocale = Locale.getDefault();
                return new SimpleDateFormat("yyyy/MM/dd HH:mm", defaultLocale).format(new Date(timestamp));
            } else if (timestampMode == 2) {
                return Formatter.formatTime(timestamp);
            } else if (timestampMode == 3) {
                defaultLocale = Locale.getDefault();
                return new SimpleDateFormat("MM/dd", defaultLocale).format(new Date(timestamp));
            } else {
                // Mode 0 only occurs with all three flags off. getView calls this only inside a
                // branch where one of them is set.
                AppUtils.reportAssert(null, null);
                return "-";
            }
        }
        return "-";
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String pkgName, labelName;
        Drawable icon;
        this.position = position;
        listView = (ListView) parent;
        // super.getView inflates or reuses the layout and fills the mapped columns; the rest of
        // this method adjusts that view.
        itemView = (LinearLayout) super.getView(position, convertView, parent);
        int pos = this.position;
        Cursor rcursor;
        // The adapter's current cursor is stored in the field. If it is null or closed, the view
        // is returned as the superclass bound it.
        if (RowProcessor.isNullOrClosed(rcursor = (this.cursor = getCursor()))) return itemView;
        if (!rcursor.moveToPosition(pos)) {
            AppUtils.reportAssert(null, null);
            return itemView;
        }
        // Each column is read from the row that moveToPosition selected; an unusable cursor gives
        // the getter defaults.
        id = AppDatabase.getId(cursor);
        rate = AppDatabase.getRate(cursor);
        {
            Cursor cursor = this.cursor;
            // A row counts as pinned only when the stored value is exactly 1.
            pinned = (RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, AppDatabase.pinnedIndex)) == 1;
        }
        packageName = AppDatabase.getPackageName(cursor);
        {
            Cursor cursor = this.cursor;
            versionCode = RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, AppDatabase.versionCodeIndex);
        }
        {
            Cursor cursor = this.cursor;
            installTime = RowProcessor.isNullOrClosed(cursor) ? 0L :
                    AppDatabaseHelper.getLongSafe(cursor, AppDatabase.installTimeIndex);
        }
        updateTime = AppDatabase.getUpdateTime(cursor);
        {
            Cursor cursor = this.cursor;
            lastUseTime = RowProcessor.isNullOrClosed(cursor) ? 0L :
                    AppDatabaseHelper.getLongSafe(cursor, AppDatabase.lastUseTimeIndex);
        }
        remark = AppDatabase.getRemark(cursor);
        {
            Cursor cursor = this.cursor;
            size = RowProcessor.isNullOrClosed(cursor) ? 0L :
                    AppDatabaseHelper.getLongSafe(cursor, AppDatabase.sizeIndex);
        }
        useCount = AppDatabase.getUseCount(cursor);
        {
            Cursor cursor = this.cursor;
            searchFlag = RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, AppDatabase.searchFlagIndex);
        }

        pinContainer = (LinearLayout) this.itemView.findViewById(R.id.pinContainer);
        pinIcon = (ImageView) this.itemView.findViewById(R.id.pinIcon);
        rateView = (TextView) this.itemView.findViewById(R.id.rateView);
        appIconView = (ImageView) this.itemView.findViewById(R.id.appIcon);
        labelView = (TextView) this.itemView.findViewById(R.id.labelView);
        packageNameView = (TextView) this.itemView.findViewById(R.id.packageNameView);
        versionView = (TextView) this.itemView.findViewById(R.id.versionView);
        searchFlagView = (TextView) this.itemView.findViewById(R.id.searchFlagView);
        installTimeView = (TextView) this.itemView.findViewById(R.id.installTimeView);
        updateTimeView = (TextView) this.itemView.findViewById(R.id.updateTimeView);
        lastUseTimeView = (TextView) this.itemView.findViewById(R.id.lastUseTimeView);
        remarkView = (TextView) this.itemView.findViewById(R.id.remarkView);
        sizeView = (TextView) this.itemView.findViewById(R.id.sizeView);

        // Every child gets a listener carrying the same position and id, so a tap anywhere on the
        // row resolves to this app.
        attachClickListeners(pinContainer);
        attachClickListeners(pinIcon);
        attachClickListeners(rateView);
        attachClickListeners(appIconView);
        attachClickListeners(labelView);
        attachClickListeners(packageNameView);
        attachClickListeners(versionView);
        attachClickListeners(searchFlagView);
        attachClickListeners(installTimeView);
        attachClickListeners(updateTimeView);
        attachClickListeners(lastUseTimeView);
        attachClickListeners(remarkView);
        attachClickListeners(sizeView);

        MainActivity activity = this.activity;
        rateView.setTextSize(textSize);
        // Only ratings from 1 to 5 are shown; any other value clears the text.
        if (rate >= 1 && rate <= 5) {
            rateView.setText(Formatter.formatInt(rate));
            rateView.setVisibility(View.VISIBLE);
        }
        else {
            rateView.setText("");
        }

        // A pinned row shows the pin icon and hides the rating, even when a rating was set above.
        if (pinned) {
            rateView.setVisibility(View.GONE);
            pinIcon.setVisibility(View.VISIBLE);
        }
        else {
            pinIcon.setVisibility(View.GONE);
        }

        try {
            // An app that the package manager cannot find gets the platform's ic_delete drawable.
            icon = activity.getPackageManager().getApplicationIcon(packageName);
            appIconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException t) {
            appIconView.setImageResource(android.R.drawable.ic_delete);
        }

        labelView.setTextSize(labelTextSize);

        if (MainActivity.showSystemApps) {
            versionView.setVisibility(View.VISIBLE);
            versionView.setTextSize(textSize);
        } else {
            versionView.setVisibility(View.GONE);
        }

        if (MainActivity.showDisabledApps) {
            searchFlagView.setVisibility(View.VISIBLE);
            searchFlagView.setTextSize(textSize);
        } else {
            searchFlagView.setVisibility(View.GONE);
        }

        if (MainActivity.showLabels) {
            packageNameView.setVisibility(View.VISIBLE);
            packageNameView.setTextSize(textSize);

            // Strip leading dot-separated segments of the package name one at a time.
            pkgName = null;
            // Drops leading dot-separated segments one at a time until no dot remains. For
            // example, "com.example.app" becomes "example.app" and then "app", so with versionCode
            // 7 the text is "app: 7". A name starting with a dot is kept whole. If packageName
            // counts as empty, pkgName stays null and Java prints "null".
            if (!Formatter.isEmpty(packageName, true)) {
                for (String name = packageName; name != null; name = labelName) {
                    labelName = null;
                    if (!Formatter.isEmpty(name, false)) {
                        int index = name.indexOf('.');
                        if (index <= 0) {
                            labelName = null;
                        } else {
                            int i = index + 1;
                            if (!Formatter.isEmpty(name, true)) {
                                if (i < 0) {
                                    AppUtils.reportAssert(null, null);
                                    labelName = null;
                                } else if (-1 < name.length()) {
                                    labelName = name.substring(i);
                                } else {
                                    AppUtils.logTrace("str:" + name + " endIdx:" + -1 + " strLen:" + name.length());
                                    AppUtils.reportAssert(null, null);
                                    labelName = null;
                                }
                            } else {
                                labelName = null;
                            }
                        }
                    }
                    pkgName = name;
                }
            }
            packageNameView.setText(pkgName + ": " + versionCode);
        } else {
            packageNameView.setVisibility(View.GONE);
        }

        // Each time column is shown only while its flag is set, which is also what formatTimestamp
        // counts to choose a format.
        if (MainActivity.sortByName) {
            installTimeView.setVisibility(View.VISIBLE);
            installTimeView.setTextSize(textSize);
            installTimeView.setText(formatTimestamp(installTime));
        } else {
            installTimeView.setVisibility(View.GONE);
        }

        if (MainActivity.sortByUsage) {
            updateTimeView.setVisibility(View.VISIBLE);
            updateTimeView.setTextSize(textSize);
            updateTimeView.setText(formatTimestamp(updateTime));
        } else {
            updateTimeView.setVisibility(View.GONE);
        }

        if (MainActivity.showRemarks) {
            lastUseTimeView.setVisibility(View.VISIBLE);
            lastUseTimeView.setTextSize(textSize);
            lastUseTimeView.setText(formatTimestamp(lastUseTime));
        } else {
            lastUseTimeView.setVisibility(View.GONE);
        }

        // An empty remark hides its view instead of showing a blank line.
        if (Formatter.isEmpty(remark, false)) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setTextSize(textSize);
            remarkView.setText(remark);
        }

        sizeView.setTextSize(BaseActivity.getScaledFontSize(activity));
        // When sorting by size, the size is shown in whole megabytes using integer division:
        // 5,242,880 bytes shows 5, and 1,000,000 bytes shows 0.
        if (AppUtils.readIntPref(activity, R.string.sort_app_list, 0) == SortMode.BY_SIZE) {
            // Size in MB
            long v = size / ((long)1024 * (long)1024);
            sizeView.setText(Formatter.formatInt((int)v));
        } else {
            // Otherwise the use count is shown: above 9999 as "9999+", below 0 as "x", 0 as "...",
            // and anything else as the number itself.
            if (useCount > 9999) {
                sizeView.setText(Formatter.formatLong(9999L) + "+");
            } else if (useCount < 0) {
                sizeView.setText("x");
            } else if (useCount == 0) {
                sizeView.setText("...");
            } else {
                sizeView.setText(Formatter.formatInt(useCount));
            }
        }

        // A search flag above zero picks one theme color, and zero or less picks the other.
        int color = searchFlag > 0 ? ThemeHelper.getColor(activity, 51)
                : ThemeHelper.getColor(activity, 34);
        itemView.setBackgroundColor(color);

        return itemView;
    }
}
