/*
 * Lists the launchable apps stored in a local database as the main screen, lets the user search,
 * pin, remark and share them, and syncs that database with the package manager. onCreate wires the
 * views, listeners, speakers, search dialog and banner ad. onResume loads preferences into the
 * static flags, calls showList to bind a database cursor to the list, then calls startScan to
 * refresh the database on a background executor. search and markSearch set or clear a per-row
 * search flag through the repository before the list is redrawn. onDestroy releases the speech
 * engines, the billing connection, the scan task and the cursors.
 */
package com.blogspot.dranelor.quickstart;

import billingclient.BillingClient;
import core.ClientParts;
import core.ResponseCodes;
import core.SearchHistory;
import core.ServiceBinder;
import core.ServiceHolder;

import app.ui.ActionDialog;
import app.ui.DialogClickListener;
import ui.ClickListener;
import ui.ItemClickListener;
import ui.LongClickListener;
import ui.RowLongClickListener;
import app.ui.MenuActions;
import app.ui.RowProcessor;
import app.ui.ScanTask;
import ui.Speaker;

import app.data.AppDatabase;
import app.data.AppListAdapter;

import app.billing.AppDatabaseHelper;
import app.billing.BannerAd;
import app.billing.AdLoadListener;
import app.billing.BaseActivity;
import app.billing.SpeechState;
import app.billing.NoOpClickListener;
import app.billing.TextSizeClickListener;
import base.InitListener;
import app.billing.Item;
import app.billing.RefreshRunnable;
import app.billing.RemoveAdsManager;
import androidx.activity.result.contract.ActivityResultContracts;

import adsdk.AdsSdk;
import adsdk.FlagRegistry;
import adsdk.InitRunnable;
import adsdk.SettingsListener;

import prefs.PrefsNames;

import app.repository.Repository;

import app.options.Registry;

import style.ThemeHelper;

import ads.BannerRequest;
import ads.BannerSize;
import ads.BannerView;
import ads.BaseBannerView;

import adutil.AdExecutors;
import adutil.AdLog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.blogspot.dranelor.quickstart.share.PageAbout;
import com.blogspot.dranelor.quickstart.share.PagePreferences;
import com.blogspot.dranelor.quickstart.share.PageSelectThemeColor;

import util.Formatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adconfig.AdFlags;
import adconfig.Flag;
import adconfig.FlagSet;
import adconfig.InitConfig;

/**
 * 本類別包含「本程式主頁面」的相關代碼。
 */
public class MainActivity extends BaseActivity {

    /**
     * 搜尋、對話框或語音動作後設為true。
     */
    public static boolean refreshPending = true;


    // 用於「偏好設定」。
    public static boolean sortByName;
    /**
     * Like the other static preference flags, this is loaded in onResume with a default of true
     * when nothing is stored; being static, it is shared by every instance of this activity.
     */
    public static boolean sortByUsage;
    public static boolean showRemarks;
    public static boolean showSystemApps;
    public static boolean showDisabledApps;
    public static boolean showLabels;
    /** true表示清單也顯示已移除的App。 */
    public static boolean showRemoved;
    /** true表示顯示「清除」按鈕。 */
    public static boolean showClearButton;
    /** true表示顯示搜尋列。 */
    public static boolean showSearchBar;
    public static boolean installToastAlways;
    /** true表示更新後的新安裝App會被置頂。 */
    public static boolean pinNewApps;


    // ListView相關變數。
    /** 目前的ListView。 */
    public ListView listView;


    //LinearLayout相關變數。
    /** 搜尋列。 */
    public LinearLayout searchBar;
    /** 顯示日期與電量的LinearLayout。 */
    public LinearLayout statusBar;
    /** 與「Banner廣告」有關的LinearLayout。 */
    public LinearLayout adContainer;


    /**
     * Gets click and long-click listeners of variant 1 in onCreate.
     */
    public ImageView actionButton;
    /** 搜尋框。 */
    public AutoCompleteTextView searchInput;
    /** 清除搜尋框的按鈕。 */
    public ImageView clearButton;
    /** 搜尋按鈕。 */
    public ImageView searchButton;


    /**
     * 用於「掃描安裝列表」。
     */
    public ScanTask scanTask;
    /**
     * Created in onCreate; its db is the AppDatabase that every query and update here goes
     * through, and isBusy() gates both showList and closing the database in onDestroy.
     */
    public Repository repository;
    /**
     * Set in onCreate and used by scanPackages to load labels and list installed packages; the
     * first launcher query there uses a fresh getPackageManager() result instead.
     */
    public PackageManager packageManager;
    /**
     * App列表的適配器。
     */
    public AppListAdapter adapter;


    /**
     * 用於儲存「手機上可啟動的Activity資訊集」。
     */
    public List launcherActivities;
    /**
     * 用於儲存「手機上安裝的套件資訊集」。
     */
    public List installedPackages;


    /** 搜尋對話框。 */
    public ActionDialog searchDialog;
    /** 與「廣告」有關的數值。 */
    public BannerAd bannerAd;
    /** 本裝置目前的搜尋詞。 */
    public String searchText;
    /** 搜尋紀錄 */
    public SearchHistory searchHistory;
    /**
     * Speech handler that onRequestPermissionsResult starts for request code 11; its TTS engine
     * and recognizer are released in onDestroy.
     */
    public Speaker primarySpeaker;
    /**
     * Speech handler started from the speech menu item with request code 12, and also released in
     * onDestroy.
     */
    public Speaker secondarySpeaker;


    // 以下是掃描時目前處理中的Activity資訊。
    public String scannedPackage;
    /**
     * These scan fields are overwritten on each pass of the launcher loop in scanPackages, so
     * after a scan they hold the values of the last entry examined.
     */
    public String scannedClass;
    public String scannedLabel;
    /** 1表示system app。 */
    public int scannedSystemFlag;
    /** 由 {@link #buildAppInfo(Cursor)} 產生的App資訊文字。 */
    public String appInfoText;
    public String pendingText;
    /** 用於分享清單的文字。 */
    public String listText;
    /** 用於開啟「選擇主題顏色」頁面。 */
    public ActivityResultLauncher themeLauncher = null;


    /**
     * 長按選單的後續動作。
     */
    public final MenuActions menuActions = new MenuActions(this);


    /**
     * Passes the tag "MainActivity" to BaseActivity; all view and helper setup happens later in
     * onCreate.
     */
    public MainActivity() {
        super("MainActivity");
    }


    /**
     * 顯示編輯目前記錄備註的對話框。
     */
    public static void showRemarkDialog(MainActivity activity) {
        // The stored remark prefills the dialog so editing starts from the current text;
        // ActionDialog variant 0 is used here, while the search dialog uses variant 1.
        String remark = AppDatabase.getRemark(activity.currentCursor);
        ActionDialog dialog = new ActionDialog(activity, activity, 0);
        String title = activity.getString(2131820810);
        RemoveAdsManager.check(title != null);
        dialog.title = title;
        dialog.icon = android.R.drawable.ic_menu_edit;
        dialog.defaultText = remark;
        dialog.show();
    }


    /**
     * 以指定文字搜尋，並存入搜尋紀錄。
     *
     * @param text 搜尋詞
     */
    public final void search(String text) {
        // Set before the null check, so any call, even with null text, marks the list as needing a
        // refresh.
        refreshPending = true;
        if (text == null) {
            return;
        }
        // Clears the flags matched by the previous term before it is replaced; markSearch(true)
        // below then flags rows for the new term, so only the current term's hits stay marked.
        markSearch(false);
        this.searchText = text;
        // An empty term shows the rotate icon and a non-empty one shows the clear icon; onResume
        // applies the same rule.
        if (Formatter.isEmpty(text, false)) {
            searchButton.setImageResource(android.R.drawable.ic_menu_rotate);
        } else {
            searchButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        }
        searchInput.setText(text);
        SearchHistory history = this.searchHistory;
        if (!Formatter.isEmpty(text, false)) {
            // Terms longer than 50 characters are reported and not stored in the history, but the
            // search itself still runs.
            if (text.length() > 50) {
                RemoveAdsManager.report(null, null);
            } else {
                // Moves the term to the end: removing an earlier copy avoids duplicates, and
                // entries at index 0 are dropped while the list is at maxSize. Example with
                // maxSize 3: searching b in [a, b, c] gives [a, c, b] with nothing dropped, while
                // searching d gives [b, c, d].
                ArrayList list = history.load();
                list.remove(text);
                int maxSize = history.maxSize;
                if (list.size() >= maxSize) {
                    list.remove(0);
                }
                if (list.size() >= maxSize) {
                    list.remove(0);
                }
                list.add(text);
                // 以換行字元串接所有紀錄
                StringBuilder builder = new StringBuilder();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    builder.append((CharSequence) iterator.next());
                    if (iterator.hasNext()) {
                        builder.append("\n");
                    }
                }
                // The whole history is stored as one newline-separated string under
                // "stl_history_key"; commit() writes synchronously before the list is redrawn.
                String joined = builder.toString();
                ((SharedPreferences) history.prefs).edit().putString("stl_history_key", joined).commit();
            }
        }
        // Flags rows whose label or remark contains the new term, then redraws without restoring
        // the saved scroll position.
        markSearch(true);
        showList(false);
    }


    /**
     * 顯示DB清單。
     *
     * @param restoreState true表示還原清單原本的捲動位置。
     */
    public final void showList(boolean restoreState) {
        // Does nothing while the activity is finishing or the repository reports busy; in both
        // cases the current list stays as it is.
        if (BaseActivity.isActivityFinishing(this)) {
            RemoveAdsManager.log("App isFinishing");
            return;
        }

        if (repository.isBusy()) {
            return;
        }
        // Removed apps are filtered out with KEY_removed = 0 unless showRemoved is set, in which
        // case no selection is passed.
        boolean removedShown = MainActivity.showRemoved;
        AppDatabase database = repository.db;
        String notRemoved = "KEY_removed = 0";
        Cursor tmp = database.queryApps(!removedShown ? notRemoved : null);
        // A new cursor replaces cachedCursor only when the query produced an open one; the old
        // cursor is closed first, and after a failed query the previous cachedCursor is kept.
        if (RowProcessor.isNullOrClosed(tmp)) {
            tmp = null;
        }
        if (!RowProcessor.isNullOrClosed(tmp)) {
            RowProcessor.closeQuietly(cachedCursor);
            cachedCursor = tmp;
        }

        // cachedCursor stays null until some query returns an open cursor. In that case a full
        // scan fills the database, every row goes through RowProcessor mode 0, and the filtered
        // query is run again.
        if (cachedCursor == null) {
            // 資料庫尚無資料：先掃描已安裝的App
            if (BaseActivity.isActivityFinishing(this)) {
                RemoveAdsManager.log("App isFinishing");
            } else if (!repository.isBusy()) {
                scanPackages(true);
                AppDatabase allDatabase = repository.db;
                Cursor all = allDatabase.queryApps(null);
                if (RowProcessor.isNullOrClosed(all)) {
                    all = null;
                }
                // The unfiltered cursor is used only for this pass and is closed right after.
                new RowProcessor(this, all, 0).applyToRows();
                RowProcessor.closeQuietly(all);
            }

            boolean removedShownAgain = MainActivity.showRemoved;
            tmp = repository.db.queryApps(removedShownAgain ? null : notRemoved);
            if (RowProcessor.isNullOrClosed(tmp)) {
                tmp = null;
            }
            if (!RowProcessor.isNullOrClosed(tmp)) {
                RowProcessor.closeQuietly(cachedCursor);
                cachedCursor = tmp;
            }
        }

        // If even the retry produced no cursor, the failure is reported and the list keeps its old
        // adapter.
        tmp = cachedCursor;
        if (tmp == null) {
            RemoveAdsManager.report(null, null);
            return;
        }

        // The adapter is created once with the cursor and a four-column-to-view mapping; later
        // calls swap in the new cursor instead of building a new adapter.
        CursorAdapter current = adapter;
        if (current != null) {
            current.swapCursor(tmp);
        } else {
            // 設定欄位與顯示元件之間的對映關係。
            adapter = new AppListAdapter(
                    this,
                    tmp,
                    new String[]{"KEY_labelName",
                            "KEY_useCnt",
                            "KEY_packageName",
                            "KEY_className"},
                    new int[]{
                            2131231265,
                            2131231273,
                            2131231268,
                            2131231262}
            );
        }
        // The scroll state is captured before setAdapter resets the list position, and it is
        // reapplied only when restoreState is true, as onResume requests.
        Parcelable parcelable = listView.onSaveInstanceState();
        listView.setAdapter(adapter);
        if (restoreState) {
            listView.onRestoreInstanceState(parcelable);
        }
        // cnt is the number of rows shown, so removed apps are counted only when showRemoved is
        // set.
        int cnt = tmp.getCount();

        // The status bar layout must exist before the date and battery texts are written; if it is
        // missing, the method stops after the list is bound.
        LinearLayout ll = (LinearLayout) findViewById(2131230897);
        if (ll == null) {
            RemoveAdsManager.report(null, null);
            return;
        }

        // Builds the date with pattern "MM/dd  E", then two spaces and the row count in
        // parentheses, such as "(42)" for 42 rows; a negative count would leave only the date.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd  E", Locale.getDefault());
        long time = new Date().getTime();
        String dateStr = sdf.format(time);
        String amountShow;
        if (cnt >= 0) {
            amountShow = dateStr + Formatter.repeat(' ', 2) + "(" + cnt + ")";
        } else {
            amountShow = dateStr;
        }
        TextView tv = (TextView) findViewById(2131231263);
        tv.setText(amountShow);
        // Both status texts are drawn 2 units smaller than the user's font size, e.g. 14 for a
        // setting of 16.
        tv.setTextSize(BaseActivity.getFontSize(this) - 2);

        BatteryManager manager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage, shown as e.g. "87%".
        int power = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        String powerStr = power + "%";
        TextView batteryView = (TextView) findViewById(2131231267);
        batteryView.setText(powerStr);
        batteryView.setTextSize(BaseActivity.getFontSize(this) - 2);
    }


    /**
     * 判斷此記錄的App是否不是受保護的套件。
     *
     * @param cursor 目前指標
     * @return true表示「可解除安裝」；cursor為null時也回傳true。
     */
    public final boolean isRemovable(Cursor cursor) {
        // A null cursor is reported and treated as removable, so showPopupMenu then shows the
        // uninstall entry rather than the package-settings entry.
        if (cursor == null) {
            RemoveAdsManager.report(null, null);
            return true;
        }
        // Returns the negation of RemoveAdsManager.isSystemPackage for the row's package name;
        // showPopupMenu uses it to choose between the uninstall and package-settings entries.
        return !RemoveAdsManager.isSystemPackage(this, AppDatabase.getPackageName(cursor));
    }


    /**
     * 判斷此記錄的App是否已不在手機上。
     *
     * @param cursor 目前指標
     * @return true表示該套件已未安裝。
     */
    public final boolean hasPackage(Cursor cursor) {
        // Returns the negation of RemoveAdsManager.isPackageInstalled, so true means the package
        // is absent, as the Javadoc states, whatever the method name suggests.
        return !RemoveAdsManager.isPackageInstalled(this, AppDatabase.getPackageName(cursor));
    }


    /**
     * 以目前的搜尋詞顯示搜尋對話框。
     */
    public final void showSearchDialog() {
        // Prefills the dialog with the current term, which can be null when onResume found no
        // saved term.
        refreshPending = true;
        ActionDialog dialog = this.searchDialog;
        dialog.defaultText = searchText;
        dialog.show();
    }


    /**
     * 將cursor所對應的資料輸出至{@link #appInfoText}。
     *
     * @param cursor 輸出來源
     */
    public final void buildAppInfo(Cursor cursor) {
        // The output has up to three lines: the label, the remark only when it is non-empty, then
        // a store details link built from the package name, each ending with Formatter.newline().
        String tmp;
        // 顯示名稱 remark url
        if (RowProcessor.isNullOrClosed(cursor)) {
            tmp = "";
        } else {
            try {
                tmp = cursor.getString(AppDatabase.labelNameIndex);
            } catch (Exception e) {
                RemoveAdsManager.report(e, null);
                tmp = null;
            }
        }
        appInfoText = tmp + Formatter.newline();
        if (!Formatter.isEmpty(AppDatabase.getRemark(cursor), false)) {
            appInfoText += AppDatabase.getRemark(cursor) + Formatter.newline();
        }
        appInfoText += "https://play.google.com/store/apps/details?id=" + AppDatabase.getPackageName(cursor) + Formatter.newline();
    }


    /**
     * 以PackageInfo更新對應的DB記錄。
     *
     * @param cursor 對應的DB記錄
     * @param p      本次取到的PackageInfo
     * @param pin    true表示新安裝的App需置頂
     */
    public final void updateRecord(Cursor cursor, PackageInfo p, boolean pin) {
        // Size is the length in bytes of the file at applicationInfo.sourceDir; any exception
        // while reading it is reported and 0 is stored.
        long size;
        try {
            String path = p.applicationInfo.sourceDir;
            File f = new File(path);
            size = f.length();
        } catch (Exception e) {
            RemoveAdsManager.report(null, null);
            size = 0;
        }
        String key = getString(2131820573);
        // Reads the saved newest update time before scanPackages overwrites it at the end of the
        // scan, so the pin test below compares against the previous scan's value.
        long lastPkgTime = getSharedPreferences(PrefsNames.prefsFile(this), 0).getLong(key, 0L);
        long updateTime = p.lastUpdateTime;
        // A negative use count read from the row is clamped to 0 before being written back through
        // setUseCount.
        int useCount = Math.max(AppDatabase.getUseCount(cursor), 0);
        int versionCode = p.versionCode;

        // Each field is written in its own round of buildContentValues and updateRow for the row
        // id in column 0. Every round first checks that the database and cursor are open, and a
        // null ContentValues skips that field.
        AppDatabase sizeDb = repository.db;
        if (!sizeDb.isClosed() && !RowProcessor.isNullOrClosed(cursor)) {
            long id = cursor.getInt(0);
            ContentValues values = sizeDb.buildContentValues(id);
            if (values != null) {
                values.put("KEY_size", Long.valueOf(size));
                sizeDb.updateRow(id, values);
            }
        }
        AppDatabase updateDb = repository.db;
        if (!updateDb.isClosed() && !RowProcessor.isNullOrClosed(cursor)) {
            long id = cursor.getInt(0);
            ContentValues values = updateDb.buildContentValues(id);
            if (values != null) {
                values.put("KEY_updateTime", Long.valueOf(updateTime));
                updateDb.updateRow(id, values);
            }
        }
        long installTime = p.firstInstallTime;
        AppDatabase installDb = repository.db;
        if (!installDb.isClosed() && !RowProcessor.isNullOrClosed(cursor)) {
            long id = cursor.getInt(0);
            ContentValues values = installDb.buildContentValues(id);
            if (values != null) {
                values.put("KEY_installTime", Long.valueOf(installTime));
                installDb.updateRow(id, values);
            }
        }
        repository.setUseCount(cursor, useCount);
        AppDatabase versionDb = repository.db;
        if (!versionDb.isClosed() && !RowProcessor.isNullOrClosed(cursor)) {
            long id = cursor.getInt(0);
            ContentValues values = versionDb.buildContentValues(id);
            if (values != null) {
                values.put("KEY_versionCode", Integer.valueOf(versionCode));
                versionDb.updateRow(id, values);
            }
        }

        // 上次掃描之後才安裝的App
        if (pin && p.firstInstallTime > lastPkgTime) {
            repository.setPinned(cursor, 1);
        }
    }


    /**
     * 將搜尋結果的每一筆記錄設定搜尋標記；查無資料時以 {@link #showToast(String, boolean)} 提示。
     *
     * @param cursor  搜尋結果
     * @param enabled true表示設定標記；false表示清除標記。
     */
    public final void markResults(Cursor cursor, boolean enabled) {
        // An empty result shows a not-found snackbar with the term only when setting flags;
        // clearing flags on an empty result is silent.
        if (RowProcessor.isEmpty(cursor)) {
            if (enabled) {
                showSnackbar(getString(2131820821) + " : " + searchText, true);
            }
            return;
        }
        Cursor tmp;
        if (cursor == null) {
            tmp = null;
            RemoveAdsManager.report(null, null);
        } else {
            tmp = cursor;
        }

        // Walks the rows from the first; setSearchFlag gets the same cursor object, so it acts on
        // the row the loop has just moved to. Afterward it checks that the walk went past the last
        // row and moves the cursor back to the first row.
        if (!RowProcessor.isNullOrClosed(tmp)) {
            tmp.moveToFirst();
            int cnt = tmp.getCount();
            for (int j = 0; j < cnt && !RowProcessor.isEmpty(tmp); j++) {
                repository.setSearchFlag(cursor, enabled ? 1 : 0);
                tmp.moveToNext();
            }
            RemoveAdsManager.check(tmp.isAfterLast());
            tmp.moveToFirst();
        }
    }


    /**
     * 依目前的搜尋詞標示名稱或備註相符的記錄。
     *
     * @param enabled true表示設定標記，false表示清除標記。
     */
    public final void markSearch(boolean enabled) {
        // With no term, nothing is flagged or cleared, so a search that follows an empty term has
        // no clear step.
        if (Formatter.isEmpty(this.searchText, false)) {
            return;
        }

        String key = this.searchText;
        AppDatabase database = repository.db;
        // Matches rows whose label or remark contains the term anywhere; in SQLite, LIKE ignores
        // ASCII case, so "cam" matches "Camera" and "Webcam". The cursor is closed when marking
        // ends.
        try (Cursor cursor = database.queryApps("KEY_labelName LIKE " + Formatter.quote("%" + key + "%")
                + " OR KEY_remark LIKE " + Formatter.quote("%" + key + "%"))) {
            markResults(cursor, enabled);
        }
    }


    /**
     * 顯示目前記錄的彈出選單。
     *
     * @param v 選單的錨點View
     */
    public final void showPopupMenu(View v) {
        // Menu items act through menuActions, and which entries appear depends on the row under
        // currentCursor.
        PopupMenu pm = new PopupMenu(this, v);
        pm.inflate(2131558401);
        pm.setOnMenuItemClickListener(menuActions);
        Menu menu = pm.getMenu();
        if (menu == null) {
            RemoveAdsManager.report(null, null);
        } else {
            // One entry is always hidden, and the rate entry's title gets the row's rate appended
            // when it is positive, e.g. rate 4 adds " (4)".
            menu.findItem(2131231146).setVisible(false);
            int rate = AppDatabase.getRate(currentCursor);
            String rateStr = getString(2131820809);
            if (rate > 0) {
                rateStr += " (" + rate + ")";
            }
            menu.findItem(2131231148).setTitle(rateStr);
            // Exactly one of the package-settings and uninstall entries is visible: uninstall for
            // removable (non-system) packages and settings for the rest.
            MenuItem callPackageSetting = menu.findItem(2131231144);
            if (isRemovable(currentCursor)) {
                callPackageSetting.setVisible(false);
            } else {
                callPackageSetting.setVisible(true);
            }
            MenuItem cmdUninstall = menu.findItem(2131231150);
            if (isRemovable(currentCursor)) {
                cmdUninstall.setVisible(true);
            } else {
                cmdUninstall.setVisible(false);
            }
        }
        pm.show();
    }


    /**
     * 切換目前記錄的「置頂/取消置頂」。
     */
    public final void togglePin() {
        // A null or closed cursor counts as unpinned, so the toggle pins it; any nonzero pinned
        // value is treated as pinned and reset to 0.
        final Cursor cursor = currentCursor;
        int flag = RowProcessor.isNullOrClosed(cursor) ? 0 : AppDatabaseHelper.getIntSafe(cursor, AppDatabase.pinnedIndex);
        if (flag == 0) {
            repository.setPinned(currentCursor, 1);
            showSnackbar(getString(2131820807), true);
        } else {
            repository.setPinned(currentCursor, 0);
            showSnackbar(getString(2131820813), true);
        }

        // Redraws without restoring the scroll position after the pinned value changes.
        showList(false);
    }


    /**
     * 掃描可啟動的Activity與已安裝的套件，並同步至DB。
     *
     * @param fullScan true表示更新所有套件的記錄；false表示只更新有更新過的套件。
     */
    public final void scanPackages(boolean fullScan) {
        // Runs in two phases. Launcher activities are matched to rows by package and class, and
        // new ones are inserted. Then every installed package updates the rows that share its
        // package name. Finally the newest lastUpdateTime is saved for the next pin test.
        PackageManager manager = getPackageManager();

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> queriedActivity;
        try {
            // MATCH_ALL is tried first, and MATCH_DEFAULT_ONLY is tried only if that query throws.
            queriedActivity = manager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
        } catch (Exception e) {
            RemoveAdsManager.report(e, null);
            queriedActivity = null;
        }

        if (queriedActivity == null) {
            try {
                queriedActivity = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            } catch (Exception e) {
                RemoveAdsManager.report(e, null);
                queriedActivity = null;
            }
        }

        launcherActivities = queriedActivity;
        for (int j = 0, size = queriedActivity.size(); j < size; j++) {
            final ResolveInfo info = (ResolveInfo) launcherActivities.get(j);

            final ActivityInfo actInfo = info.activityInfo;
            this.scannedPackage = actInfo.packageName;
            this.scannedClass = actInfo.name;
            // The activity label wins over the application label when both exist and differ
            // ignoring case. An empty application label is replaced by the activity label, and
            // when both are empty the label is set to null.
            String appLabel = actInfo.applicationInfo.loadLabel(packageManager).toString();
            String activityLabel = info.loadLabel(packageManager).toString();
            if (Formatter.isEmpty(appLabel, false) && Formatter.isEmpty(activityLabel, false)) {
                RemoveAdsManager.report(null, null);
                appLabel = null;
            } else if (Formatter.isEmpty(appLabel, false)) {
                RemoveAdsManager.report(null, null);
                appLabel = activityLabel;
            } else if (Formatter.isEmpty(activityLabel, false)) {
                RemoveAdsManager.report(null, null);
            } else if (!appLabel.equalsIgnoreCase(activityLabel)) {
                // 兩者都不為空且不相同時，使用Activity的名稱
                appLabel = activityLabel;
            }
            this.scannedLabel = appLabel;
            ActivityInfo enabledInfo = info.activityInfo;
            // Keeps only bit 1 of the application flags, which is ApplicationInfo.FLAG_SYSTEM, so
            // the value is 1 for system apps and 0 otherwise.
            this.scannedSystemFlag = enabledInfo.applicationInfo.flags & 1;
            // Disabled activities and entries with an empty package, class or label are not
            // stored.
            if (!enabledInfo.isEnabled() || Formatter.isEmpty(this.scannedPackage, true)
                    || Formatter.isEmpty(this.scannedClass, true) || Formatter.isEmpty(this.scannedLabel, true)) {
                continue;
            }

            String pkg = this.scannedPackage;
            String cls = this.scannedClass;
            String label = this.scannedLabel;
            int systemFlag = this.scannedSystemFlag;
            AppDatabase database = repository.db;
            if (database.isClosed()) {
                continue;
            }
            boolean exists;
            // An existing row for this package and class only gets its label rewritten, so a
            // changed label is picked up; try-with-resources closes the lookup cursor before the
            // insert path.
            try (Cursor cursor = !Formatter.isEmpty(pkg, true) && !Formatter.isEmpty(cls, true)
                    ? database.queryApps("KEY_packageName = " + Formatter.quote(pkg)
                    + " AND KEY_className = " + Formatter.quote(cls))
                    : null) {
                exists = !RowProcessor.isEmpty(cursor);
                // 已有記錄時只更新名稱
                if (exists && !database.isClosed() && !RowProcessor.isNullOrClosed(cursor)) {
                    long id = cursor.getInt(0);
                    ContentValues values = database.buildContentValues(id);
                    if (values != null) {
                        values.put("KEY_labelName", label);
                        database.updateRow(id, values);
                    }
                }
            }
            if (exists) {
                continue;
            }

            // A new row starts with a default for every column (zero counts, flags and times,
            // empty strings), and then the package, class, label and system flag overwrite their
            // placeholders.
            ContentValues values = new ContentValues();
            values.put("KEY_packageName", "");
            values.put("KEY_className", "");
            values.put("KEY_labelName", "");
            Integer zero = 0;
            values.put("KEY_isSystem", zero);
            values.put("KEY_useCnt", zero);
            values.put("KEY_pinned", zero);
            Long zeroTime = 0L;
            values.put("KEY_updateTime", zeroTime);
            values.put("KEY_size", zeroTime);
            values.put("KEY_installTime", zeroTime);
            values.put("KEY_remark", "");
            values.put("KEY_rate", zero);
            values.put("KEY_removed", zero);
            values.put("KEY_lastUseTime", zeroTime);
            values.put("KEY_versionCode", zero);
            values.put("KEY_searchFlag", zero);
            values.put("KEY_packageName", pkg);
            values.put("KEY_className", cls);
            values.put("KEY_labelName", label);
            values.put("KEY_isSystem", Integer.valueOf(systemFlag));
            // Insertion is skipped when checkRowId(1L) returns true, and also when the table
            // already holds maxRows rows, which is reported as "DB overflow!".
            if (database.checkRowId(1L)) {
                RemoveAdsManager.report(null, null);
            } else {
                boolean unavailable = database.checkRowId(1L);
                String table = database.tableName;
                long rows;
                if (unavailable) {
                    RemoveAdsManager.report(null, null);
                    rows = 0L;
                } else {
                    rows = DatabaseUtils.queryNumEntries(database.database, table);
                }
                if (rows >= database.maxRows) {
                    RemoveAdsManager.report(null, "DB overflow!");
                } else {
                    try {
                        // An insert failure is reported and the loop continues with the next
                        // activity.
                        database.database.insert(table, null, values);
                    } catch (Exception e) {
                        RemoveAdsManager.report(e, null);
                    }
                }
            }
        }

        // 取得已安裝的package
        installedPackages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        // The first-run flag (default true) is read once and then cleared, so only the first scan
        // sees it true, and that scan never pins updated apps.
        String firstRunKey = getString(2131820570);
        boolean firstRun = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(firstRunKey, true);
        if (firstRun) {
            RemoveAdsManager.putBoolean(this, 2131820570, false);
        }
        // For each installed package, rows with that package name are looked up. A full scan
        // rewrites every matched row without pinning, while a normal scan updates only packages
        // whose lastUpdateTime is newer than the stored one.
        for (int j = 0, size = installedPackages.size(); j < size; j++) {
            PackageInfo p = (PackageInfo) installedPackages.get(j);
            String pkgStr = p.packageName;
            Cursor cursor;
            if (!Formatter.isEmpty(pkgStr, true)) {
                AppDatabase database = repository.db;
                if (!Formatter.isEmpty(pkgStr, true)) {
                    cursor = database.queryApps("KEY_packageName = " + Formatter.quote(pkgStr));
                } else {
                    cursor = null;
                }
            } else {
                cursor = null;
            }
            if (!RowProcessor.isEmpty(cursor)) {
                if (fullScan) {
                    updateRecord(cursor, p, false);
                } else if (p.lastUpdateTime > AppDatabase.getUpdateTime(cursor)) {
                    // 第一次執行時不置頂
                    boolean pin = MainActivity.pinNewApps;
                    if (firstRun) {
                        pin = false;
                    }
                    updateRecord(cursor, p, pin);
                }
            }
            // Each lookup cursor is closed here, including the null ones left by an empty package
            // name.
            RowProcessor.closeQuietly(cursor);
        }

        // 記錄所有套件中最新的更新時間
        String keyLastPackageTime = getString(2131820573);
        // Starts from the saved time so the stored value never moves backward: with 2000 saved and
        // packages updated at 1500 and 2500, 2500 is stored, but with only 1500 the 2000 stays.
        long lastScanTime = getSharedPreferences(PrefsNames.prefsFile(this), 0).getLong(keyLastPackageTime, 0L);
        for (int j = 0, size = installedPackages.size(); j < size; j++) {
            long updateTime = ((PackageInfo) installedPackages.get(j)).lastUpdateTime;
            if (updateTime > lastScanTime) {
                lastScanTime = updateTime;
            }
        }

        // apply() writes asynchronously; the next updateRecord reads this key as its pin
        // threshold.
        String keyUpdateTime = getString(2131820573);
        SharedPreferences sp = getSharedPreferences(PrefsNames.prefsFile(this), 0);
        if (sp == null) {
            RemoveAdsManager.report(null, null);
        } else {
            sp.edit().putLong(keyUpdateTime, lastScanTime).apply();
        }
    }


    /**
     * 在背景執行緒更新安裝清單。
     *
     * @param fullScan true表示完整掃描。
     */
    public final void startScan(boolean fullScan) {
        // The progress bar goes to the task only for full scans or while the launch count from
        // onStart is at most 1; otherwise the task gets null and runs without showing progress.
        ProgressBar pb = (ProgressBar) findViewById(2131231158);
        // 非第一次啟動的一般掃描不顯示進度條
        ProgressBar shownBar = RemoveAdsManager.getInt(this, 2131820544, 0) > 1 && !fullScan ? null : pb;
        // The task is built before the running check, so a dropped request simply discards it.
        ScanTask task = new ScanTask(this, shownBar, fullScan);
        // ScanTask.running is static, so only one scan runs across activity instances. A second
        // request is dropped, and scanTask keeps pointing to the task that runs.
        if (ScanTask.running) {
            RemoveAdsManager.log("Only allow single thread at a time");
        } else {
            scanTask = task;
            // running is set on the main thread before the worker starts, so a second startScan
            // sees it at once; onDestroy resets it.
            ScanTask.running = true;
            task.finished = false;
            // RefreshRunnable mode 0 is the background work on a new single-thread executor, and
            // mode 1 is posted to the main-thread handler with no delay; onDestroy shuts down that
            // executor and removes that callback.
            RefreshRunnable work = new RefreshRunnable(task, 0);
            task.executor = Executors.newSingleThreadExecutor();
            task.executor.execute(work);
            task.handler = new Handler(Looper.getMainLooper());
            task.refresher = new RefreshRunnable(task, 1);
            task.handler.postDelayed(task.refresher, 0L);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Theme and window style are applied before setContentView, and every view lookup below
        // must follow setContentView or it would return null.
        super.onCreate(savedInstanceState);

        ThemeHelper.applyTheme(this);
        ThemeHelper.applyWindowStyle(this);
        setContentView(2131427356);
        // The progress bar starts hidden; startScan hands it to ScanTask only for scans that show
        // progress.
        findViewById(2131231158).setVisibility(View.GONE);

        listView = (ListView) findViewById(2131231020);
        searchBar = (LinearLayout) findViewById(2131231185);
        statusBar = (LinearLayout) findViewById(2131230897);
        adContainer = (LinearLayout) findViewById(2131230790);
        RemoveAdsManager.check(listView != null);
        RemoveAdsManager.check(searchBar != null);
        RemoveAdsManager.check(statusBar != null);
        RemoveAdsManager.check(adContainer != null);

        actionButton = (ImageView) findViewById(2131230993);
        clearButton = (ImageView) findViewById(2131230992);
        searchInput = (AutoCompleteTextView) findViewById(2131231271);
        searchButton = (ImageView) findViewById(2131230991);

        // Each listener class takes an integer that selects its action here: ClickListener 1, 2
        // and 3 serve the action, clear and search buttons, and 0 serves the input box.
        listView.setOnItemClickListener(new ItemClickListener(this, 1));
        listView.setOnItemLongClickListener(new RowLongClickListener(this));
        actionButton.setOnClickListener(new ClickListener(this, 1));
        actionButton.setOnLongClickListener(new LongClickListener(this, 1));
        clearButton.setOnClickListener(new ClickListener(this, 2));
        searchButton.setOnClickListener(new ClickListener(this, 3));
        searchHistory = new SearchHistory(this);
        searchInput.setOnClickListener(new ClickListener(this, 0));
        searchInput.setOnLongClickListener(new LongClickListener(this, 0));
        searchInput.setOnItemClickListener(new ItemClickListener(this, 0));

        // One theme color, the one ThemeHelper returns for 34, colors the search bar, the ad area
        // and the status bar.
        int color = ThemeHelper.getColor(this, 34);
        searchBar.setBackgroundColor(color);
        adContainer.setBackgroundColor(color);
        statusBar.setBackgroundColor(color);

        // The repository must exist before onResume calls showList and startScan, which both query
        // repository.db.
        repository = new Repository(this);
        packageManager = getPackageManager();
        // The two speakers differ only in their last argument, 1 and 0; onRequestPermissionsResult
        // routes code 11 to the first and code 12 to the second.
        primarySpeaker = new Speaker(this, (MainActivity) RemoveAdsManager.activityOf(this), this, 1);
        secondarySpeaker = new Speaker(this, (MainActivity) RemoveAdsManager.activityOf(this), this, 0);
        // The search dialog is built once here with searchMode on and reused by showSearchDialog.
        searchDialog = new ActionDialog(this, this, 1);
        String title = getString(2131820681);
        RemoveAdsManager.check(title != null);
        searchDialog.title = title;
        String message = getString(2131820674);
        RemoveAdsManager.check(message != null);
        searchDialog.message = message;
        searchDialog.icon = android.R.drawable.ic_search_category_default;
        searchDialog.searchMode = true;

        // 建立Banner廣告
        View container = (LinearLayout) findViewById(2131230790);
        String adUnitId = getString(2131820619);
        BannerAd banner;
        if (container == null) {
            banner = null;
            RemoveAdsManager.report(null, null);
        } else {
            container.setVisibility(View.VISIBLE);
            banner = new BannerAd();
            banner.listener = new AdLoadListener(banner);
            RemoveAdsManager.check(true);
            RemoveAdsManager.check(true);
            RemoveAdsManager.check(adUnitId != null);
            banner.activity = this;
            banner.container = container;
            banner.adUnitId = adUnitId;
            container.setVisibility(View.VISIBLE);

            // 初始化廣告SDK
            InitListener initListener = new NoOpClickListener();
            // Ad SDK start-up under its lock: a call that arrives while initialization runs only
            // adds its listener, an initialized SDK just reports its status, and otherwise this
            // call marks initializing and continues. The labeled block lets both early cases skip
            // the rest.
            AdsSdk sdk = AdsSdk.getInstance();
            initBlock:
            {
                synchronized (sdk.lock) {
                    if (sdk.initializing) {
                        sdk.listeners.add(initListener);
                        break initBlock;
                    }
                    if (sdk.initialized) {
                        sdk.reportStatus();
                        break initBlock;
                    }
                    sdk.initializing = true;
                    sdk.listeners.add(initListener);
                }
                // Under settingsLock the SDK connects and registers its settings listener, and a
                // RemoteException is logged while start-up continues. Initialization then runs on
                // the background executor when the primary flag and backgroundInit are on, on the
                // secondary executor when the secondary flag and backgroundInit are on, and
                // otherwise on this thread.
                synchronized (sdk.settingsLock) {
                    try {
                        sdk.connect(this);
                        sdk.manager.setListener(new SettingsListener(sdk));
                        sdk.manager.setConfig(new InitConfig());
                    } catch (RemoteException e) {
                        AdLog.error("MobileAdsSettingManager initialization failed", e);
                    }
                    FlagSet.init(this);
                    Flag backgroundFlag = FlagSet.backgroundInit;
                    if ((Boolean) AdFlags.primaryInit.value()
                            && (Boolean) FlagRegistry.instance.flags.get(backgroundFlag)) {
                        AdLog.info("Initializing on bg thread");
                        AdExecutors.background.execute(new InitRunnable(sdk, this, 0));
                    } else if ((Boolean) AdFlags.secondaryInit.value()
                            && (Boolean) FlagRegistry.instance.flags.get(FlagSet.backgroundInit)) {
                        AdExecutors.secondary.execute(new InitRunnable(sdk, this, 1));
                    } else {
                        AdLog.info("Initializing on calling thread");
                        sdk.initialize(this);
                    }
                }
            }

            // The banner view is created, given the STANDARD size, the unit id and the listener,
            // and added to the container here; the request is only loaded in onStart.
            BaseBannerView adView = new BannerView((MainActivity) banner.activity);
            banner.adView = adView;
            adView.setAdSize(BannerSize.STANDARD);
            ((BannerView) banner.adView).setAdUnitId((String) banner.adUnitId);
            ((LinearLayout) banner.container).addView((BannerView) banner.adView);
            ((BannerView) banner.adView).setAdListener((AdLoadListener) banner.listener);
            BannerRequest.Builder requestBuilder = new BannerRequest.Builder();
            banner.request = new BannerRequest(requestBuilder);
        }
        bannerAd = banner;
        // onDestroy checks adsManager before ending the billing connection.
        adsManager = new RemoveAdsManager(this);
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // Registered in onCreate because result launchers must be registered before the activity
        // starts; the theme menu item launches PageSelectThemeColor through it.
        this.themeLauncher = registerForActivityResult(contract, new app.billing.ActionDialog(1, this));
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // One item is always hidden, and the speech item shows only when the search bar is off;
        // onResume calls invalidateOptionsMenu so this runs again after preferences change.
        getMenuInflater().inflate(2131558400, menu);
        menu.findItem(2131231055).setVisible(false);
        menu.findItem(2131231056).setVisible(!showSearchBar);
        return true;
    }


    @Override
    public final void onDestroy() {
        // Releases resources in a fixed order: both speakers, the billing connection, the scan
        // task, the two cursors, and last the database, unless the recreate flag is set.
        super.onDestroy();
        SpeechState speaker2 = this.secondarySpeaker;
        if (speaker2 == null) {
            RemoveAdsManager.report(null, null);
        } else {
            // tts is nulled after shutdown so a later release finds nothing to shut down; the
            // recognizer is destroyed even when tts was already null.
            TextToSpeech tts = speaker2.tts;
            if (tts == null) {
                RemoveAdsManager.report(null, null);
            } else {
                tts.shutdown();
                speaker2.tts = null;
            }
            speaker2.speechRecognizer.destroy();
        }
        // The primary speaker is released in the same way.
        SpeechState speaker1 = this.primarySpeaker;
        if (speaker1 == null) {
            RemoveAdsManager.report(null, null);
        } else {
            TextToSpeech tts = speaker1.tts;
            if (tts == null) {
                RemoveAdsManager.report(null, null);
            } else {
                tts.shutdown();
                speaker1.tts = null;
            }
            speaker1.speechRecognizer.destroy();
        }

        // 結束付費服務的連線
        if (adsManager == null) {
            RemoveAdsManager.report(null, null);
        } else {
            // The billing client is held statically by RemoveAdsManager; it is ended only when it
            // is ready and is then set to null, while billingStarted is reset in every case.
            BillingClient current = RemoveAdsManager.billingClient;
            if (current != null && current.isReady()) {
                BillingClient client = RemoveAdsManager.billingClient;
                client.log(ResponseCodes.forCode(12));
                try {
                    if (client.parts != null) {
                        ClientParts parts = client.parts;
                        ServiceBinder primaryBinder = (ServiceBinder) parts.primaryBinder;
                        Context context = (Context) parts.context;
                        primaryBinder.release(context);
                        ((ServiceBinder) parts.secondaryBinder).release(context);
                    }
                    if (client.serviceConnection != null) {
                        ServiceHolder holder = client.serviceConnection;
                        // Under the holder's lock the callback is dropped and disconnected is set
                        // before any unbinding.
                        synchronized (holder.lock) {
                            holder.callback = null;
                            holder.disconnected = true;
                        }
                    }
                    // Unbinding happens only when both a connection and a service exist; the
                    // service reference is cleared and any executor is shut down either way.
                    if (client.serviceConnection != null && client.service != null) {
                        com.google.android.gms.internal.play_billing.q_2.d("BillingClient", "Unbinding from service.");
                        client.context.unbindService(client.serviceConnection);
                        client.serviceConnection = null;
                    }
                    client.service = null;
                    ExecutorService executor = client.executor;
                    if (executor != null) {
                        executor.shutdownNow();
                        client.executor = null;
                    }
                } catch (Exception e) {
                    com.google.android.gms.internal.play_billing.q_2.f("BillingClient",
                            "There was an exception while ending connection!", e);
                } finally {
                    // The finally block sets state 3 even when teardown throws.
                    client.state = 3;
                }
                RemoveAdsManager.billingClient = null;
            }
        }
        RemoveAdsManager.billingStarted = false;

        // shutdownNow interrupts running scan work, the posted refresher is removed, and running
        // is reset so a later activity can scan; with a null scanTask, running is left unchanged.
        ScanTask task = scanTask;
        if (task == null) {
            RemoveAdsManager.report(null, null);
        } else {
            ExecutorService executor = task.executor;
            if (executor != null) {
                executor.shutdownNow();
            }
            Handler handler = task.handler;
            if (handler != null) {
                RefreshRunnable refresher = task.refresher;
                if (refresher != null) {
                    handler.removeCallbacks(refresher);
                }
            }
            ScanTask.running = false;
        }

        // Both cursors are closed and nulled so no closed cursor stays referenced.
        if (currentCursor != null) {
            RowProcessor.closeQuietly(currentCursor);
            currentCursor = null;
        }
        if (cachedCursor != null) {
            RowProcessor.closeQuietly(cachedCursor);
            cachedCursor = null;
        }

        // 重新建立畫面時不關閉資料庫
        String spKey = getString(2131820549);
        // The flag defaults to false and onNewIntent clears it; while it is set the database stays
        // open. Otherwise the database is closed unless the repository is busy, in which case the
        // busy state is reported and it stays open.
        if (!getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(spKey, false)) {
            Repository repo = repository;
            if (repo != null) {
                AppDatabaseHelper helper = repo.db;
                if (helper != null) {
                    if (repo.isBusy()) {
                        RemoveAdsManager.report(null, null);
                        return;
                    }
                    helper.close();
                    return;
                }
            }
            RemoveAdsManager.report(null, null);
        }
    }


    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the flag that onDestroy checks, so a later destroy closes the database.
        RemoveAdsManager.putBoolean(this, 2131820549, false);
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The theme color page goes through themeLauncher so its result reaches the callback
        // registered in onCreate.
        if (itemId == 2131231053) {
            ActivityResultLauncher launcher = this.themeLauncher;
            if (launcher == null) {
                RemoveAdsManager.report(null, null);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, PageSelectThemeColor.class);
                launcher.launch(intent);
            }
        } else {
            NoOpClickListener dialogListener = BaseActivity.EMPTY_LISTENER;
            int selected = 0;
            if (itemId == 2131231059) {
                // 選擇字型大小
                String[] sizes = {"12", "14", "16", "18", "20", "22", "24", "26", "28", "32", "36"};
                AlertDialog.Builder builder = BaseActivity.createAlertBuilder(this, null, getString(2131820695), null, null, null, dialogListener, true, null);
                if (builder != null) {
                    TextSizeClickListener listener = new TextSizeClickListener(this, sizes);
                    // Preselects the entry equal to the current font size, so size 18 selects
                    // index 3; if none of the 11 sizes matches, the miss is reported and the first
                    // entry (12) stays selected.
                    int fontSize = BaseActivity.getFontSize(this);
                    int j = 0;
                    while (true) {
                        if (j >= 11) {
                            RemoveAdsManager.report(null, null);
                            break;
                        }
                        if (Formatter.toInt(sizes[j]) == fontSize) {
                            selected = j;
                            break;
                        }
                        j++;
                    }
                    builder.setSingleChoiceItems(sizes, selected, listener);
                    BaseActivity.showDialog(this, builder);
                } else {
                    RemoveAdsManager.report(null, null);
                }
            } else if (itemId == 2131231058) {
                // 選擇主題
                AlertDialog.Builder builder = BaseActivity.createAlertBuilder(this, null, getString(2131820687), null, null, null, dialogListener, true, null);
                if (builder == null) {
                    RemoveAdsManager.report(null, null);
                } else {
                    DialogClickListener listener = new DialogClickListener(this, 2);
                    // Titles come from each registry item's titleRes; the saved value (default 0)
                    // is matched against item values to preselect a row, and a miss falls back to
                    // index 0 with a report.
                    Item[] options = Registry.items;
                    String[] titles;
                    if (options == null) {
                        RemoveAdsManager.report(null, null);
                        titles = null;
                    } else {
                        titles = new String[options.length];
                        for (int j = 0; j < options.length; j++) {
                            titles[j] = getString(options[j].titleRes);
                        }
                    }
                    String key = getString(2131820575);
                    int current = getSharedPreferences(PrefsNames.prefsFile(this), 0).getInt(key, 0);
                    Item[] savedOptions = Registry.items;
                    if (savedOptions != null) {
                        int j = 0;
                        while (true) {
                            if (j >= savedOptions.length) {
                                RemoveAdsManager.report(null, null);
                                break;
                            }
                            if (current == savedOptions[j].value) {
                                selected = j;
                                break;
                            }
                            j++;
                        }
                    } else {
                        RemoveAdsManager.report(null, null);
                    }
                    builder.setSingleChoiceItems(titles, selected, listener);
                    BaseActivity.showDialog(this, builder);
                }
            } else if (itemId == 2131231052) {
                startActivitySafely(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
            } else if (itemId == 2131231057) {
                // listText is emptied before RowProcessor mode 1 runs over cachedCursor, and
                // whatever it then holds is shared as text.
                listText = "";
                new RowProcessor(this, cachedCursor, 1).applyToRows();
                shareText(listText);
            } else if (itemId == 2131231054) {
                Intent intent = new Intent();
                intent.setClass(this, PagePreferences.class);
                startActivitySafely(intent);
            } else if (itemId == 2131231051) {
                Intent intent = new Intent();
                intent.setClass(this, PageAbout.class);
                startActivitySafely(intent);
            } else if (itemId != 2131231055) {
                if (itemId == 2131231056) {
                    refreshPending = true;
                    SpeechState speaker = this.secondarySpeaker;
                    speaker.permissionRequestCode = 12;
                    speaker.started = true;
                    speaker.recognitionError = true;
                    speaker.toggleListening();
                } else {
                    RemoveAdsManager.report(null, null);
                }
            }
        }
        // The superclass result is returned for every item, including the ones handled here.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onPause() {
        super.onPause();

        // The current term (null allowed) is saved so onResume can restore it; apply() writes
        // asynchronously.
        String value1 = searchText;
        String key1 = getString(2131820551);
        SharedPreferences sp1 = getSharedPreferences(PrefsNames.prefsFile(this), 0);
        if (sp1 == null) {
            RemoveAdsManager.report(null, null);
        } else {
            sp1.edit().putString(key1, value1).apply();
        }
    }


    @Override
    public final void onRequestPermissionsResult(
            int reqCode,
            String[] permissions,
            int[] granResults
    ) {
        super.onRequestPermissionsResult(reqCode, permissions, granResults);

        RemoveAdsManager.log("requestCode:" + reqCode);
        // Only the first result is checked, so a multi-permission request counts as granted when
        // its first entry is.
        if (granResults.length == 0) {
            RemoveAdsManager.log("granResults.length=0");
            RemoveAdsManager.report(null, null);
            return;
        }

        if (granResults[0] == PackageManager.PERMISSION_DENIED) {
            RemoveAdsManager.log("granResults=DENIED");
            return;
        }

        // 只在第一次取得權限後自動執行
        String key = getString(2131820571);
        // The flag (default true) is cleared before dispatch, even for an unknown code, so only
        // the first grant starts listening; code 11 goes to primarySpeaker, code 12 to
        // secondarySpeaker, and any other code is logged and reported.
        if (!getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key, true)) {
            return;
        }
        RemoveAdsManager.putBoolean(this, 2131820571, false);
        switch (reqCode) {
            case 11:
                primarySpeaker.toggleListening();
                break;
            case 12:
                secondarySpeaker.toggleListening();
                break;
            default:
                RemoveAdsManager.log("invalid requestCode:" + reqCode);
                RemoveAdsManager.report(null, null);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Restores the saved term, then loads every preference into the static flags with default
        // true; this must come before showList, which reads showRemoved.
        String key1 = getString(2131820551);
        this.searchText = getSharedPreferences(PrefsNames.prefsFile(this), 0).getString(key1, null);
        /// preferences
        String key = getString(2131820561);
        showLabels = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key, true);
        String key2 = getString(2131820557);
        sortByName = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key2, true);
        String key3 = getString(2131820552);
        sortByUsage = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key3, true);
        String key4 = getString(2131820555);
        showSystemApps = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key4, true);
        String key5 = getString(2131820560);
        showRemarks = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key5, true);
        String key6 = getString(2131820556);
        showDisabledApps = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key6, true);
        String key7 = getString(2131820558);
        showRemoved = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key7, true);
        String key8 = getString(2131820548);
        pinNewApps = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key8, true);
        String key9 = getString(2131820559);
        showSearchBar = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key9, true);
        String key10 = getString(2131820554);
        installToastAlways = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key10, true);
        String key11 = getString(2131820553);
        showClearButton = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key11, true);
        setTitle(getString(2131820579));
        // With the search bar on, the icon and text follow the same rule as search(), and the
        // clear button follows showClearButton.
        if (showSearchBar) {
            searchBar.setVisibility(View.VISIBLE);
            String text = this.searchText;
            if (Formatter.isEmpty(text, false)) {
                searchButton.setImageResource(android.R.drawable.ic_menu_rotate);
            } else {
                searchButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            }
            searchInput.setText(text);

            View view = findViewById(2131230992);
            if (showClearButton) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            searchBar.setVisibility(View.GONE);
        }
        // The voice-search entry follows the search bar, so the options menu is built again.
        invalidateOptionsMenu();

        // The list is drawn from the database first with the scroll position restored, then a
        // normal scan starts that updates only changed packages.
        showList(true);
        startScan(false);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // 累計啟動次數
        RemoveAdsManager.putInt(this, 2131820544, RemoveAdsManager.getInt(this, 2131820544, 0) + 1);

        // The user agreement is shown until it is accepted.
        if (!RemoveAdsManager.getFlag(this, 2131820572)) {
            RemoveAdsManager.showUserAgreement(this);
        }

        // Builds one diagnostic record: the launch count and a separator line, the package name,
        // fixed build labels, SDK level, whether ads show, the locale and the recreate flag, each
        // followed by one space; writeLog then stores it.
        String str2 = Formatter.repeat(' ', 1);
        String str1 = RemoveAdsManager.getInt(this, 2131820544, 0)
                + " ----------------------------------------------------------------------------------------------------------"
                + Formatter.newline();
        str1 += getPackageName() + Formatter.newline();
        str1 += "ver:121" + str2;
        str1 += "share:54" + str2;
        str1 += "build:4" + str2;
        str1 += "sdk:" + Build.VERSION.SDK_INT + str2;
        str1 += "showAD:" + !skipAd() + str2;
        str1 += "locale:" + Locale.getDefault() + str2;
        str1 += "strict:false" + str2;

        String key = getString(2131820549);
        boolean recreate = getSharedPreferences(PrefsNames.prefsFile(this), 0).getBoolean(key, false);
        str1 += "recreate:" + recreate + str2;
        RemoveAdsManager.writeLog(3, 3, str1 + Formatter.newline());

        // The ad is requested on every start unless skipAd() is true, and only when the banner
        // kept the activity, container and unit id set in onCreate.
        BannerAd banner = this.bannerAd;
        if (banner == null) {
            RemoveAdsManager.report(null, null);
        } else if (!skipAd()) {
            if ((MainActivity) banner.activity != null && (LinearLayout) banner.container != null
                    && (String) banner.adUnitId != null) {
                ((BannerView) banner.adView).load((BannerRequest) banner.request);
            } else {
                RemoveAdsManager.report(null, null);
            }
        }
    }
}
