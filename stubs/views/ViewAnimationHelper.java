// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package views;

import android.view.View;
import support.ViewState;

public class ViewAnimationHelper {
    public static void apply(View view, ViewState state) {
    }
}
