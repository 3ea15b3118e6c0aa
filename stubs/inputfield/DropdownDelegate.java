// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package inputfield;

import android.widget.AutoCompleteTextView;

public class DropdownDelegate {
    public AutoCompleteTextView editText;
    public boolean popupShowing;

    public void refresh(boolean popupShowing) {
    }
}
