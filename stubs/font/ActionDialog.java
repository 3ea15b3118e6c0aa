// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package font;

import java.util.concurrent.Callable;

public abstract class ActionDialog implements Callable<Object> {
}
