package ui;

import android.view.View;
import android.widget.ArrayAdapter;

import com.blogspot.dranelor.quickstart.MainActivity;

/**
 * Long presses on the search bar: 0 the search field shows the search history, 1 the action
 * button opens the search dialog.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final int kind;

    public LongClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (kind == 0) {
            // The history is reloaded on every long press, so terms stored since the last press
            // show up.
            activity.searchInput.setAdapter(new ArrayAdapter<String>(activity,
                    android.R.layout.simple_dropdown_item_1line, activity.searchHistory.load()));
            activity.searchInput.showDropDown();
        } else {
            activity.showSearchDialog();
        }
        // true consumes the press, so no normal click follows it.
        return true;
    }
}
