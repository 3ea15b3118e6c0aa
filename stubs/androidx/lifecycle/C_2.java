// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package androidx.lifecycle;

public class C_2 {
    public int i, j;
    public boolean k, l;
    public t_2 n;
}
