// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package work;

import app.StartWorkRequest;

public class WorkManagerImpl {
    public Processor processor;

    public static class Processor {
        public void startWork(String id, StartWorkRequest request) {
        }
    }
}
