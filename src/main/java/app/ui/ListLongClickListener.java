package app.ui;

import android.view.View;
import android.widget.ListView;

/**
 * Passes a long press on a part of a row on to the list's item long-click for that row.
 */
public final class ListLongClickListener implements View.OnLongClickListener {
    public final ListView listView;
    public final int kind;

    public ListLongClickListener(ListView listView, int kind) {
        this.listView = listView;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        // getPositionForView accepts any view inside a row, so a press on a part of the row maps
        // to that row's position.
        int position = listView.getPositionForView(view);
        // An item long-click listener must already be set on the list before this fires.
        return listView.getOnItemLongClickListener().onItemLongClick(listView, view, position,
                listView.getItemIdAtPosition(position));
    }
}
