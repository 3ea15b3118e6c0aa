// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package androidx.activity;

public class l_2 {
    public static void a(l_2 target) {
    }
}
