/*
 * Keeps one SQLite table of app records (package, class, label, usage, size, install and flag
 * fields) and holds an open handle to it in the shared database field. The constructor opens the
 * database at once. This makes the framework run onCreate on a new file or onUpgrade on an older
 * version. Both callbacks store their db argument, and the constructor then stores the handle it
 * gets back. Subclasses supply the column names and read rows with the static getters, which turn
 * read errors into 0. close clears the handle, after which checkRowId makes updateRow log and
 * return.
 */
package app.billing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blogspot.dranelor.quickstart.MainActivity;

public abstract class AppDatabaseHelper extends SQLiteOpenHelper {

    public final MainActivity activity;
    public final int maxRows;
    public final String tableName;
    public final String createTableSql;
    /**
     * Must equal the version given to super (6), because onUpgrade checks newVersion against it.
     */
    public final int version;
    public final String[] columnNames;
    /**
     * Null means closed. Only close sets it back to null.
     */
    public SQLiteDatabase database;
    public AppDatabaseHelper(MainActivity activity, String[] columnNames) {
        // 如果資料庫檔案不存在，建構函式會自動呼叫 onCreate() 方法；如果資料庫檔案存在，但是資料庫版本 (newVersion) 不同，則自動呼叫 onUpgrade()方法；若版本相同，則不會執行 onCreate()和 onUpgrade()。
        super(activity, "quickStartApp_016", null, 6);

        this.activity = activity;

        this.version = 6;
        this.maxRows = 1000;
        this.createTableSql = " CREATE TABLE quickStartApp_016 ( _id INTEGER PRIMARY KEY ,KEY_packageName TEXT NOT NULL ,KEY_className TEXT NOT NULL ,KEY_labelName TEXT NOT NULL ,KEY_isSystem INTEGER ,KEY_useCnt INTEGER ,KEY_pinned INTEGER ,KEY_updateTime INTEGER ,KEY_size INTEGER ,KEY_installTime INTEGER ,KEY_remark TEXT ,KEY_rate INTEGER ,KEY_removed INTEGER ,KEY_lastUseTime INTEGER ,KEY_versionCode INTEGER ,KEY_searchFlag INTEGER  ) ;";
        this.tableName = "quickStartApp_016";
        this.columnNames = columnNames;
        // By the time this returns, onCreate or onUpgrade has already run and set database. This
        // line replaces it with the handle returned here.
        database = this.getReadableDatabase();
        Diagnostics.check(this.database != null);
    }

    /**
     * Returns true when an update must be skipped: the helper is closed, or the id is 0 or
     * negative. SQLite gives an INTEGER PRIMARY KEY row an id of 1 or more.
     */
    public final boolean checkRowId(long rowId) {
        if (isClosed()) {
            Diagnostics.logMessage("null db");
            return true;
        } else if (rowId <= 0) {
            Diagnostics.logMessage("row_id <= 0");
            return true;
        } else {
            return false;
        }
    }



    /**
     * Any cursor exception, such as a bad index or a closed cursor, is reported and turned into 0.
     * A caller cannot tell a stored 0 from a failed read.
     */
    public static long getLongSafe(Cursor cursor, int index) {
        long returnValue;
        try {
            returnValue = cursor.getLong(index);
        } catch (Exception e) {
            Diagnostics.report(e, null);
            returnValue = 0;
        }
        return returnValue;
    }

    public static int getIntSafe(Cursor cursor, int index) {
        int returnValue;
        try {
            returnValue = cursor.getInt(index);
        } catch (Exception e) {
            Diagnostics.report(e, null);
            returnValue = 0;
        }
        return returnValue;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Diagnostics.check(db != null);
        database = db;
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Diagnostics.logMessage(oldVersion + " --------------> " + newVersion);
        Diagnostics.check(db != null);
        Diagnostics.check(oldVersion < version);
        Diagnostics.check(newVersion == version);
        database = db;
    }


    @Override
    public final synchronized void close() {
        super.close();
        database = null;
    }

    public final boolean isClosed() {
        return database == null;
    }

    /**
     * rowId is a long, so joining it into the where clause yields a plain number. SQLite
     * exceptions are reported, not thrown. The count of changed rows is dropped, so an id with no
     * row passes without notice.
     */
    public final void updateRow(long rowId, ContentValues values) {
        if (checkRowId(rowId)) {
            Diagnostics.report(null, null);
            return;
        }

        try {
            database.update(tableName, values, "_id = " + rowId, null);
        } catch (Exception e) {
            Diagnostics.report(e, null);
        }
    }
}
