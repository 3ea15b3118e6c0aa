// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package compat;

import android.content.Context;

public class ContextHelper {
    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return null;
    }
}
