// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package typeface;

import android.content.Context;
import android.graphics.Typeface;
import font.EmptyClickListener;

public class TypefaceHelper {
    public static Impl impl;

    public static class Impl {
        public Typeface createFromFonts(Context context, EmptyClickListener[] fonts, int style) {
            return null;
        }
    }
}
