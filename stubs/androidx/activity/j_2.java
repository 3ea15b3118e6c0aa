// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package androidx.activity;

public class j_2 {
    public Runnable b;
}
