// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package I;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    void d(Uri uri);

    void b(Bundle extras);

    Object l();
}
