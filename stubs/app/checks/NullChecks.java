// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package app.checks;

public class NullChecks {
    public static void checkNotNullParameter(Object value, String name) {
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
    }
}
