// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package callbacks;

import android.graphics.Typeface;

public class FontCallback {
    public void onFontLoaded(Typeface typeface) {
    }
}
