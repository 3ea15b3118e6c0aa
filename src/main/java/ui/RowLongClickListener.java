package ui;

import android.view.View;
import android.widget.AdapterView;

import app.ui.RowProcessor;

import com.blogspot.dranelor.quickstart.MainActivity;

/**
 * A long press on a row makes it the current row and opens its popup menu.
 */
public final class RowLongClickListener implements AdapterView.OnItemLongClickListener {
    public final MainActivity activity;

    public RowLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The previous current cursor is closed before it is replaced, so only one stays open.
        RowProcessor.closeQuietly(activity.currentCursor);
        // id is the row id the adapter reports for this position.
        activity.currentCursor = activity.repository.db.queryAppById(id);
        activity.showPopupMenu(view);
        return true;
    }
}
