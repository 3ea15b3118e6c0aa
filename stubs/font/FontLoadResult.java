// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package font;

import android.graphics.Typeface;

public class FontLoadResult {
    public FontLoadResult(Typeface typeface) {
    }

    public FontLoadResult(int resultCode) {
    }
}
