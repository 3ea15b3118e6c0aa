// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package app.billing;

import tasks.TaskHost;

public class DispatchTask implements Runnable {
    public DispatchTask(int type, TaskHost host) {
    }

    public void run() {
    }
}
