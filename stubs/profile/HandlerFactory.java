// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package profile;

import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
    public static Handler createAsync(Looper looper) {
        return null;
    }
}
