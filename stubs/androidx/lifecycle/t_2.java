// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package androidx.lifecycle;

public class t_2 {
    public void d(l_2 event) {
    }
}
