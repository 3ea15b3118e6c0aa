// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package androidx.fragment.app;

import android.view.View;

public class P_2 {
    public Owner c;
    public Object a;

    public static class Owner {
        public View M;
    }
}
