// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package graphics;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class DrawableTint {
    public static void setTintList(Drawable drawable, ColorStateList tint) {
    }

    public static void setTint(Drawable drawable, int tint) {
    }
}
