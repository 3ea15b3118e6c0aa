// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package I;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

public class d_2 implements c_2 {
    public ClipData j;
    public int k;

    public d_2() {
    }

    public void d(Uri uri) {
    }

    public void b(Bundle extras) {
    }

    public Object l() {
        return null;
    }
}
