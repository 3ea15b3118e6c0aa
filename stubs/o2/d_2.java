// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package o2;

public class d_2 {
    public Object a, b, c, d;
}
