package util;

import android.database.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers shared by the whole app.
 */
public class Formatter {

    /**
     * newLine and getNewLine return the same value. It is always "\n", whatever the platform.
     */
    public static String newline() {
        return "\n";
    }

    public static String newLine() {
        return newline();
    }

    public static String getNewLine() {
        return newline();
    }

    /**
     * true for null or "", and with blank set also for text that is only white space.
     */
    public static boolean isEmpty(String text, boolean blank) {
        // With blank false, "  " is not empty. trim() removes only characters up to U+0020.
        return text == null || (blank ? text.trim() : text).isEmpty();
    }

    public static boolean isBlank(String text, boolean blank) {
        return isEmpty(text, blank);
    }

    /**
     * The number in the text, or 0 when it is not a number.
     */
    public static int parseInt(String text) {
        try {
            // Surrounding spaces are allowed, so " 42 " gives 42. null, "", "4.2" and values past
            // the int range are reported and give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            app.billing.Diagnostics.report(e, text);
            return 0;
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String valueOf(int value) {
        return formatInt(value);
    }

    public static String formatLong(long value) {
        return String.valueOf(value);
    }

    /**
     * A count of zero or less gives "".
     */
    public static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * The text as an SQL string literal, quotes escaped.
     */
    public static String quote(String text) {
        // Wraps the text in single quotes and doubles the inner ones, so it's becomes 'it''s'.
        return DatabaseUtils.sqlEscapeString(text);
    }

    public static String formatTime(long time) {
        // Two-digit year, default locale and time zone. A new formatter is made on each call, so
        // no instance is shared between threads.
        return new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Appends text to the builder, with the separator before it when the builder is not empty.
     */
    public static String join(StringBuilder builder, String text, String separator) {
        // Returns the builder's whole contents, not just the added text. For example, "a" then "b"
        // with ", " gives "a, b".
        if (builder.length() > 0) {
            builder.append(separator);
        }
        return builder.append(text).toString();
    }
}
