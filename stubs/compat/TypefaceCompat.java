// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package compat;

import android.content.Context;
import android.graphics.Typeface;
import font.FontEntry;

public class TypefaceCompat {
    public static Impl implementation;

    public static class Impl {
        public Typeface createFromFontInfo(Context context, FontEntry[] fonts, int style) {
            return null;
        }
    }
}
