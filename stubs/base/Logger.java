// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package base;

public class Logger {
    public static Logger get() {
        return null;
    }

    public void debug(String tag, String message) {
    }

    public void warning(String tag, String message) {
    }

    public void info(String tag, String message, Throwable error) {
    }

    public void error(String tag, String message, Throwable error) {
    }
}
