// Stand-in for androidx.work (library not served here; decompiled code that no job reaches); members as the code calls them.
package androidx.work.impl;

import model.WorkSpec;

public class WorkDatabase {
    public WorkSpecDao n() {
        return null;
    }

    public static class WorkSpecDao {
        public WorkSpec getWorkSpec(String id) {
            return null;
        }
    }
}
