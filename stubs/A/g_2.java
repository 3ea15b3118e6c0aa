// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package A;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import I.c_2;

public class g_2 implements c_2 {
    public Object j_3;

    public g_2(ClipData clip, int source) {
    }

    public void d(Uri uri) {
    }

    public void b(Bundle extras) {
    }

    public Object l() {
        return null;
    }
}
