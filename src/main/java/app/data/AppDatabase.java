/*
 * Stores one row per app and reads it back. The column order of allColumnNames fixes the index
 * constants, and the static getters read one column from a cursor's current row. Those getters
 * return a default when the cursor is null or closed. queryApps turns the saved sort preference
 * into an ORDER BY clause and returns a cursor already moved to its first row; queryAppById
 * narrows it to one _id. buildContentValues reads a whole row back into ContentValues, so
 * updateSearchFlag can rewrite that row with only the search flag changed. onUpgrade uses that
 * same path to clear the flag on every row after adding columns.
 */
package app.data;

import app.ui.RowProcessor;

import app.billing.AppDatabaseHelper;
import app.billing.AppUtils;

import app.sort.SortMode;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blogspot.dranelor.quickstart.MainActivity;
import com.blogspot.dranelor.quickstart.R;

/**
 * Database of app rows; the column order in allColumnNames sets the index constants read by every
 * cursor getter.
 */
public final class AppDatabase extends AppDatabaseHelper {

    /**
     * Position 0 is _id, which getId reads by the literal 0 rather than by a named constant.
     */
    public static final String[] allColumnNames;
    static {
        allColumnNames = new String[] {
                "_id",
                "KEY_packageName",
                "KEY_className",
                "KEY_labelName",
                "KEY_isSystem",
                "KEY_useCnt",
                "KEY_pinned",
                "KEY_updateTime",
                "KEY_size",
                "KEY_installTime",
                "KEY_remark",
                "KEY_rate",
                "KEY_removed",
                "KEY_lastUseTime",
                "KEY_versionCode",
                "KEY_searchFlag",
        };
        // Indexes follow the order of allColumnNames, so adding or moving a name there means
        // changing these lines in the same way.
        int idIndex = 0;
        // Counting starts at 1 because _id takes 0, so packageName gets 1 and searchFlag gets 15,
        // matching the sixteen names above.
        int i = idIndex + 1;
        packageNameIndex = i++;
        classNameIndex = i++;
        labelNameIndex = i++;
        isSystemIndex = i++;
        useCountIndex = i++;
        pinnedIndex = i++;
        updateTimeIndex = i++;
        sizeIndex = i++;
        installTimeIndex = i++;
        remarkIndex = i++;
        rateIndex = i++;
        removedIndex = i++;
        lastUseTimeIndex = i++;
        versionCodeIndex = i++;
        searchFlagIndex = i++;
    }

    /**
     * These blank finals are given their one value in the static block above, so they are set
     * before any getter runs.
     */
    public static final int packageNameIndex, classNameIndex, labelNameIndex, isSystemIndex,
            useCountIndex, pinnedIndex, updateTimeIndex,
            sizeIndex, installTimeIndex, remarkIndex, rateIndex, removedIndex,
            lastUseTimeIndex, versionCodeIndex, searchFlagIndex;

    /**
     * The getters read fixed positions, so any cursor handed to them must list its columns in
     * allColumnNames order.
     */
    public AppDatabase(MainActivity activity, String[] columnNames) {
        super(activity, columnNames);
    }

    /**
     * Returns -1 for a null or closed cursor, so a caller can tell "no row" apart from a real id.
     */
    public static long getId(Cursor cursor) {
        return RowProcessor.isNullOrClosed(cursor) ? -1L : AppDatabaseHelper.getLongSafe(cursor, 0);
    }

    /**
     * There are two failure results: an empty string when the cursor is null or closed, and null
     * (after the report) when getString throws.
     */
    public static String getPackageName(Cursor cursor) {
        String s = "";
        if (RowProcessor.isNullOrClosed(cursor)) return s;
        int index = packageNameIndex;
        try {
            s = cursor.getString(index);
        } catch (Exception e) {
            AppUtils.reportAssert(e, null);
            return null;
        }
        return s;
    }

    /**
     * A null or closed cursor gives 0, the same value getView treats as "no rating".
     */
    public static int getRate(Cursor cursor) {
        return RowProcessor.isNullOrClosed(cursor) ? 0 : AppDatabaseHelper.getIntSafe(cursor, rateIndex);
    }

    /**
     * Follows the same pattern as getPackageName: an empty string for an unusable cursor, null
     * when the read throws.
     */
    public static String getRemark(Cursor cursor) {
        String s = "";
        if (RowProcessor.isNullOrClosed(cursor)) return s;
        int index = remarkIndex;
        try {
            s = cursor.getString(index);
        } catch (Exception e) {
            AppUtils.reportAssert(e, null);
            return null;
        }
        return s;
    }

    public static long getUpdateTime(Cursor cursor) {
        return RowProcessor.isNullOrClosed(cursor) ? 0L : AppDatabaseHelper.getLongSafe(cursor, updateTimeIndex);
    }

    public static int getUseCount(Cursor cursor) {
        return RowProcessor.isNullOrClosed(cursor) ? 0 : AppDatabaseHelper.getIntSafe(cursor, useCountIndex);
    }

    /**
     * Copies every column except _id into ContentValues under its column name, using the getter
     * defaults for any column that cannot be read. It returns null when queryAppById gives no
     * cursor.
     */
    public final ContentValues buildContentValues(long rowId) {
        ContentValues values;
        Cursor cursor = queryAppById(rowId);
        if (cursor == null) {
            AppUtils.reportAssert(null, null);
            values = null;
        } else {
            values = new ContentValues();
            String str;
            values.put("KEY_packageName", getPackageName(cursor));

            // The class name and label are read inline with the same pattern as getPackageName: ""
            // when the cursor is unusable, null when getString throws.
            str = "";
            if (!RowProcessor.isNullOrClosed(cursor)) {
                int index_i = classNameIndex;
                try {
                    str = cursor.getString(index_i);
                } catch (Exception ex) {
                    AppUtils.reportAssert(ex, null);
                    str = null;
                }
            }
            values.put("KEY_className", str);

            str = "";
            if (!RowProcessor.isNullOrClosed(cursor)) {
                int index_i = labelNameIndex;
                try {
                    str = cursor.getString(index_i);
                } catch (Exception ex) {
                    AppUtils.reportAssert(ex, null);
                    str = null;
                }
            }
            values.put("KEY_labelName", str);

            values.put("KEY_isSystem",
                    RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, isSystemIndex));
            values.put("KEY_useCnt", AppDatabase.getUseCount(cursor));
            values.put("KEY_pinned",
                    RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, pinnedIndex));
            values.put("KEY_updateTime", AppDatabase.getUpdateTime(cursor));
            values.put("KEY_size",
                    RowProcessor.isNullOrClosed(cursor) ? 0L :
                    AppDatabaseHelper.getLongSafe(cursor, sizeIndex));
            values.put("KEY_installTime",
                    RowProcessor.isNullOrClosed(cursor) ? 0L :
                    AppDatabaseHelper.getLongSafe(cursor, installTimeIndex));
            values.put("KEY_remark", AppDatabase.getRemark(cursor));
            values.put("KEY_rate", AppDatabase.getRate(cursor));
            values.put("KEY_removed",
                    RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, removedIndex));
            values.put("KEY_lastUseTime",
                    RowProcessor.isNullOrClosed(cursor) ? 0L :
                    AppDatabaseHelper.getLongSafe(cursor, lastUseTimeIndex));
            values.put("KEY_versionCode",
                    RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, versionCodeIndex));
            values.put("KEY_searchFlag",
                    RowProcessor.isNullOrClosed(cursor) ? 0 :
                    AppDatabaseHelper.getIntSafe(cursor, searchFlagIndex));
        }
        // The cursor is closed here, on both branches; the values were copied out first, so the
        // returned ContentValues no longer depends on it.
        RowProcessor.closeQuietly(cursor);
        return values;
    }

    /**
     * query is used as the WHERE clause, and null selects every row. Rows are always ordered by
     * search flag (descending), pinned (descending) and removed (ascending) first. Then comes the
     * key chosen by the sort preference, then label and use count.
     */
    public final Cursor queryApps(String query) {
        String str;
        int sortMode = AppUtils.readIntPref(activity, R.string.sort_app_list, 0);
        Cursor result = null;

        // For BY_LABEL, and for any unknown mode, only the three fixed keys remain, so the label
        // becomes the next key. Mode 0, the preference default, sorts by package name ascending.
        if (sortMode != SortMode.BY_LABEL) {
            if (sortMode == SortMode.BY_SIZE) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_size DESC ,";
            } else if (sortMode == SortMode.BY_UPDATE_TIME) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_updateTime DESC ,";
            } else if (sortMode == SortMode.BY_USE_COUNT) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_useCnt DESC ,";
            } else if (sortMode == SortMode.BY_INSTALL_TIME) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_installTime DESC ,";
            } else if (sortMode == SortMode.BY_REMARK) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_remark DESC ,";
            } else if (sortMode == SortMode.BY_RATE) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_rate DESC ,";
            } else if (sortMode == 0) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_packageName ASC ,";
            } else if (sortMode == SortMode.BY_LAST_USE_TIME) {
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_lastUseTime DESC ,";
            } else {
                AppUtils.reportAssert(null, null);
                str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,";
            }
        } else {
            str = "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,";
        }

        // Every prefix ends in " ,", so the concatenation is a valid list. For BY_SIZE the result
        // is "KEY_searchFlag DESC ,KEY_pinned DESC ,KEY_removed ASC ,KEY_size DESC ,KEY_labelName
        // ASC ,KEY_useCnt DESC ".
        String orderBy = str.concat("KEY_labelName ASC ,KEY_useCnt DESC ");

        // When checkRowId(1L) is true, nothing is queried and null is returned after the report.
        if (checkRowId(1L)) {
            AppUtils.reportAssert(null, null);
        } else {
            Cursor cursor;
            try {
                // The query is distinct and uses the columnNames projection. moveToFirst leaves
                // the cursor on its first row, so single-row callers can read it right away.
                cursor = database.query(true, tableName, columnNames, query, null, null, null, orderBy, null);
                cursor.moveToFirst();
            } catch (Exception e) {
                // On failure the selection and order are logged before reporting, and null is
                // returned.
                AppUtils.logTrace("selection:" + query);
                AppUtils.logTrace("orderBy:" + orderBy);
                AppUtils.reportAssert(e, null);
                return result;
            }
            if (RowProcessor.isNullOrClosed(cursor)) {
                AppUtils.reportAssert(null, null);
            } else {
                result = cursor;
            }
        }
        return result;
    }

    /**
     * Needs an open database field and a positive id. For example, rowId 42 becomes the selection
     * "_id = 42"; anything else returns null.
     */
    public final Cursor queryAppById(long rowId) {
        if (database != null && rowId > 0L) {
            return queryApps("_id = " + rowId);
        }
        AppUtils.reportAssert(null, null);
        return null;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step below runs when oldVersion is under its threshold, so an upgrade from 1 runs
        // all five in order, while one from 4 adds only versionCode and searchFlag.
        super.onUpgrade(db, oldVersion, newVersion);
        if (oldVersion < 2) {
            AppUtils.logTrace("...");
            database.execSQL("ALTER TABLE quickStartApp_016 ADD COLUMN KEY_installTime INTEGER ");
            database.execSQL("ALTER TABLE quickStartApp_016 ADD COLUMN KEY_remark TEXT ");
            database.execSQL("ALTER TABLE quickStartApp_016 ADD COLUMN KEY_rate INTEGER ");
        }

        if (oldVersion < 3) {
            AppUtils.logTrace("...");
            database.execSQL("ALTER TABLE quickStartApp_016 ADD COLUMN KEY_removed INTEGER ");
        }

        if (oldVersion < 4) {
            AppUtils.logTrace("...");
            database.execSQL("ALTER TABLE quickStartApp_016 ADD COLUMN KEY_lastUseTime INTEGER ");
        }

        if (oldVersion < 5) {
            AppUtils.logTrace("...");
            database.execSQL("ALTER TABLE quickStartApp_016 ADD COLUMN KEY_versionCode INTEGER ");
        }

        if (oldVersion < 6) {
            AppUtils.logTrace("...");
            database.execSQL("ALTER TABLE quickStartApp_016 ADD COLUMN KEY_searchFlag INTEGER ");
        }

        // Reset the search flag of every stored app.
        if (oldVersion < 6) {
            AppUtils.logTrace("...");
            Cursor cursor = null;
            // Reads every row, in queryApps order, so that each one can have its search flag
            // reset.
            Cursor queryApps = queryApps(null);
            if (queryApps == null) {
                AppUtils.reportAssert(null, null);
            } else {
                cursor = queryApps;
            }
            if (!RowProcessor.isNullOrClosed(cursor)) {
                cursor.moveToFirst();
                // Despite its name, the bound is getCount(), the number of rows. Each pass
                // re-queries the row by id inside updateSearchFlag and writes it back before
                // moving on.
                int columnCount = cursor.getCount();
                for (int i = 0; i < columnCount && !RowProcessor.isEmpty(cursor); i++) {
                    updateSearchFlag(0, getId(cursor));
                    cursor.moveToNext();
                }
                // After the loop the cursor should be past the last row, which confirms that every
                // row was visited.
                AppUtils.assertTrue(cursor.isAfterLast());
                cursor.moveToFirst();
            }
            RowProcessor.closeQuietly(queryApps);
        }
    }

    /**
     * Rewrites the whole row: all current values are read, searchFlag is replaced, and updateRow
     * is called. Nothing happens if the row cannot be read.
     */
    public final void updateSearchFlag(int flag, long rowId) {
        ContentValues values = buildContentValues(rowId);
        if (values == null) return;
        values.put("KEY_searchFlag", flag);
        updateRow(rowId, values);
    }
}
