// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package components;

import android.content.Context;

public class ComponentUtils {
    public static void setEnabled(Context context, Class<?> component, boolean enabled) {
    }
}
