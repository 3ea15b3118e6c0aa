// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package font;

import java.util.concurrent.ThreadFactory;

public class FontThreadFactory implements ThreadFactory {
    public Thread newThread(Runnable runnable) {
        return null;
    }
}
