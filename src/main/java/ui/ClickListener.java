package ui;

import android.view.View;

import com.blogspot.dranelor.quickstart.MainActivity;

import util.Formatter;

/**
 * Taps on the search bar: 0 search field, 1 action (voice) button, 2 clear button, 3 search
 * button.
 */
public final class ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.showSearchDialog();
                break;
            case 1:
                // secondarySpeaker must exist by the time the button is tapped. Its flags are set
                // before toggleListening, which runs with them.
                Speaker speaker = activity.secondarySpeaker;
                speaker.permissionRequestCode = 12;
                speaker.started = true;
                speaker.recognitionError = true;
                speaker.toggleListening();
                break;
            case 2:
                // An empty term clears the search.
                activity.search("");
                break;
            default:
                // With no term the button refreshes the whole list, with a term it clears it.
                if (Formatter.isEmpty(activity.searchText, false)) {
                    activity.startScan(true);
                } else {
                    activity.search("");
                }
                break;
        }
    }
}
