// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package profile;

import android.content.Context;

public class InstallRunnable implements Runnable {
    public InstallRunnable(Context context, int type) {
    }

    public void run() {
    }
}
