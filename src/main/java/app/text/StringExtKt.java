package app.text;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringExtKt extends ChainBase {
    // Returns the part after the last '.', or the whole string when there is none.
    public static String substringAfterLastDot(String s) {
        Intrinsics.checkNotNullParameter(s, "<this>");
        Intrinsics.checkNotNullParameter(s, "missingDelimiterValue");
        // Searches back from the last index, so "a.b.c" splits at the second dot and yields "c".
        int lastIndexOf = s.lastIndexOf('.', s.length() - 1);
        if (lastIndexOf != -1) {
            // Skips the dot itself; a trailing dot as in "abc." leaves an empty string.
            lastIndexOf++;
            s = s.substring(lastIndexOf, s.length());
            Intrinsics.checkNotNullExpressionValue(s, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        return s;
    }
}
