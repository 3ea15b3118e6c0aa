// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package M0;

public class a_2 {
    public static int e;
}
