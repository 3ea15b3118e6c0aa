// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package com.google.android.gms.internal.play_billing;

public class C_2 {
    public static String B(String tag) {
        return null;
    }

    public static void w(String tag, String message, Throwable error) {
    }

    public static void v(String tag, String format, Object arg) {
    }

    public void J(Object value) {
    }

    public void G(Throwable error) {
    }
}
