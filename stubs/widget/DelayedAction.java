// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package widget;

import android.content.res.ColorStateList;

public class DelayedAction {
    public ColorStateList tintList;
    public int[] drawableState;
}
