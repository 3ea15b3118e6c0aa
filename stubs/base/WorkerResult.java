// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package base;

public class WorkerResult {
}
