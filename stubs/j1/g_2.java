// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package j1;

public class g_2 {
    public Object j;
}
