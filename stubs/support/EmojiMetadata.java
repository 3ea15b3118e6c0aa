// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package support;

import android.graphics.Typeface;

public class EmojiMetadata {
    public EmojiMetadata(Typeface typeface, Object metadata) {
    }
}
