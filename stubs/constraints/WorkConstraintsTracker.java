// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package constraints;

import java.util.Map;
import java.util.Set;
import model.WorkSpec;

public class WorkConstraintsTracker {
    public Object lock;
    public Map<String, WorkSpec> workSpecs;
    public Set<WorkSpec> changedSpecs;
    public Listener listener;

    public static class Listener {
        public void onConstraintsChanged(Set<WorkSpec> specs) {
        }
    }
}
