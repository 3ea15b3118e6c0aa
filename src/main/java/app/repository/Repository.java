/*
 * Turns edits to one app row into database updates. Each setter names a column and passes its
 * value to setColumn. setColumn reads the row id from the cursor, asks the database for that row's
 * ContentValues, puts in the one changed value and writes the row back. Integer setters widen
 * their value to long so that setColumn's non-String branch can store it.
 */
package app.repository;

import android.content.ContentValues;
import android.database.Cursor;

import app.data.AppDatabase;
import app.ui.RowProcessor;

import com.blogspot.dranelor.quickstart.MainActivity;

/**
 * The app database of the main page, with one setter per editable column of a row.
 */
public final class Repository {

    public final AppDatabase db;

    public Repository(MainActivity activity) {
        db = new AppDatabase(activity, AppDatabase.allColumnNames);
    }

    /**
     * true when there is no database or it has been closed; setColumn then returns without
     * writing.
     */
    public boolean isBusy() {
        return db == null || db.isClosed();
    }

    /**
     * Writes one column of the cursor's row; a closed database, an unusable cursor or a missing row
     * change nothing.
     */
    public void setColumn(Cursor cursor, String column, Object value) {
        if (isBusy() || RowProcessor.isNullOrClosed(cursor)) {
            return;
        }
        long id = AppDatabase.getId(cursor);
        ContentValues values = db.buildContentValues(id);
        if (values != null) {
            if (value instanceof String) {
                values.put(column, (String) value);
            } else {
                // Any value that is not a String is cast to Long, so callers must pass a Long. The
                // setters below widen ints, so setRate(cursor, 3) stores 3L.
                values.put(column, (Long) value);
            }
            db.updateRow(id, values);
        }
    }

    public void setUseCount(Cursor cursor, int value) {
        setColumn(cursor, "KEY_useCnt", (long) value);
    }

    public void setPinned(Cursor cursor, int value) {
        setColumn(cursor, "KEY_pinned", (long) value);
    }

    public void setSearchFlag(Cursor cursor, int value) {
        setColumn(cursor, "KEY_searchFlag", (long) value);
    }

    public void setRate(Cursor cursor, int value) {
        setColumn(cursor, "KEY_rate", (long) value);
    }

    public void setRemark(Cursor cursor, String value) {
        setColumn(cursor, "KEY_remark", value);
    }

    public void setLastUse(Cursor cursor, long value) {
        setColumn(cursor, "KEY_lastUseTime", value);
    }

    public void setRemoved(Cursor cursor, int value) {
        setColumn(cursor, "KEY_removed", (long) value);
    }
}
