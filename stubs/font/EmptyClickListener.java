// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package font;

import android.net.Uri;

public class EmptyClickListener {
    public int resultCode;
    public Uri uri;
}
