package app.data;

import android.view.View;
import android.widget.ListView;

/**
 * Passes a tap on a part of a row on to the list as a tap on that row.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ListView listView;
    public final View view;
    public final int position;
    public final long id;

    public ItemClickListener(ListView listView, View view, int position, long id) {
        this.listView = listView;
        this.view = view;
        this.position = position;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // This forwards to the ListView's item-click listener with the stored row view, position
        // and id. The tapped view v is ignored.
        listView.performItemClick(view, position, id);
    }
}
