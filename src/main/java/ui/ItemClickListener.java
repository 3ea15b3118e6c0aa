/*
 * Handles taps in the main page's lists. Kind 0 runs a search for the tapped history term. Any
 * other kind treats the item as a cursor row, launches that app's launcher activity, and then
 * records the launch in the row.
 */
package ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import app.data.AppDatabase;

import com.blogspot.dranelor.quickstart.MainActivity;

/**
 * Item taps: 0 a term picked from the search history, 1 a row of the app list, which launches that
 * app.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final int kind;

    public ItemClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (kind == 0) {
            activity.search((String) parent.getItemAtPosition(position));
            return;
        }
        // The class name and the two setters below all read the row this cursor is on.
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(AppDatabase.getPackageName(cursor), cursor.getString(AppDatabase.classNameIndex));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The use count and last-use time change only when startActivitySafely reports a start; a
        // row with use count 4 then becomes 5.
        if (activity.startActivitySafely(intent)) {
            activity.repository.setUseCount(cursor, AppDatabase.getUseCount(cursor) + 1);
            activity.repository.setLastUse(cursor, System.currentTimeMillis());
        }
    }
}
