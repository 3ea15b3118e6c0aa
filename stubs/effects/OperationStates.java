// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package effects;

import android.view.View;

public class OperationStates {
    public static void apply(View view, Object state) {
    }
}
