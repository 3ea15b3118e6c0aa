// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package model;

public class WorkSpec {
    public String id;

    public boolean isRunnable() {
        return false;
    }
}
