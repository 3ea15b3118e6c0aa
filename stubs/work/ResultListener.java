// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package work;

public class ResultListener {
    public void onResult(String id, boolean needsReschedule) {
    }
}
