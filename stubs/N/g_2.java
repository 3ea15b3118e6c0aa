// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package N;

import android.content.ClipDescription;
import android.net.Uri;

public class g_2 {
    public void b() {
    }

    public Object e() {
        return null;
    }

    public ClipDescription a() {
        return null;
    }

    public Uri f() {
        return null;
    }

    public Uri c() {
        return null;
    }
}
