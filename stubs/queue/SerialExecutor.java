// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package queue;

import java.util.concurrent.Executor;

public abstract class SerialExecutor implements Executor {
}
