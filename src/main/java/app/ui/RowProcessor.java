/*
 * Walks every row of a cursor and applies a per-row action chosen by the mode. It also offers
 * static cursor checks. isNullOrClosed and isEmpty report an assertion for a null or closed
 * cursor, while closeQuietly stays silent. Mode 0 updates each row's removed flag through the
 * repository. Other modes append each row's app-info text to activity.listText. After a full pass
 * the cursor is rewound to its first row.
 */
package app.ui;

import app.billing.Diagnostics;
import util.Formatter;

import android.database.Cursor;

import com.blogspot.dranelor.quickstart.MainActivity;

public final class RowProcessor {
    public final int mode;
    public final MainActivity activity;

    public Cursor cursor;

    public RowProcessor(MainActivity activity, Cursor cursor, int mode)
    {
        this.mode = mode;
        this.activity = activity;

        // A null cursor leaves the field null, so applyToRows later stops at its isNullOrClosed
        // check.
        if (cursor == null) {
            Diagnostics.reportAssert(null, null);
            return;
        }
        this.cursor = cursor;
    }

    /**
     * Returns true for a null cursor, a closed cursor, or one with zero rows. Only the first two
     * cases are reported.
     */
    public static boolean isEmpty(Cursor cursor) {
        if (isNullOrClosed(cursor))
            return true;
        return (cursor.getCount() == 0);
    }

    public static boolean isNullOrClosed(Cursor cursor) {
        if (cursor == null) {
            Diagnostics.reportAssert(null, null);
            return true;
        }
        if (cursor.isClosed()) {
            Diagnostics.reportAssert(null, null);
            return true;
        }
        return false;
    }

    /**
     * Unlike isNullOrClosed, this reports nothing, so it can be used on cursors that may already
     * be gone.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor == null)
            return;
        if (cursor.isClosed())
            return;
        cursor.close();
    }

    public final void applyToRows() {
        MainActivity activity = this.activity;
        Cursor cursor = this.cursor;

        if (isNullOrClosed(cursor)) return;

        cursor.moveToFirst();
        // The count is read once. The isEmpty check on each pass stops the loop if the cursor is
        // closed during it.
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
            if (isEmpty(cursor))
                break;

            int modeImpl = mode;
            switch (modeImpl) {
                // Mode 0 sets the removed flag to 1 when hasPackage
                // is true for the row, otherwise to 0.
                case 0:
                    if (activity.hasPackage(cursor)) {
                        activity.repository.setRemoved(cursor, 1);
                    }
                    else {
                        activity.repository.setRemoved(cursor, 0);
                    }
                    break;
                default: {
                    boolean showHidden = MainActivity.showSystemApps;
                    activity.buildAppInfo(cursor);
                    // Each row's appInfoText, filled by buildAppInfo just before, is joined onto
                    // listText with a "\n" separator.
                    activity.listText = Formatter.join(new StringBuilder().append(activity.listText), activity.appInfoText, "\n");
                    break;
                }
            }

            cursor.moveToNext();
        }

        // After count calls to moveToNext from the first row, the cursor should be past the last
        // row. It is then rewound so callers start at row one.
        Diagnostics.check(cursor.isAfterLast());
        cursor.moveToFirst();
    }
}
