// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package work;

import base.WorkerResult;
import model.WorkSpec;

public class WorkerWrapper {
    public static String TAG;
    public WorkSpec workSpec;
    public Object future;
    public Worker worker;
    public WorkerResult result;

    public void cleanUp() {
    }

    public static class Worker {
        public Object startWork() {
            return null;
        }
    }
}
