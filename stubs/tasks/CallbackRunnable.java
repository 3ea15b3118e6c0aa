// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package tasks;

import font.ResultCallback;

public class CallbackRunnable implements Runnable {
    public CallbackRunnable(ResultCallback callback, Object result, int type, boolean flag) {
    }

    public void run() {
    }
}
