// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package font;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import support.FontFamilyResult;

public class FontResolver {
    public static FontFamilyResult resolve(Context context, DelayedAction request) throws NameNotFoundException {
        return null;
    }
}
