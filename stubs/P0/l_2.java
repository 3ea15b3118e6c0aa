// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package P0;

public class l_2 {
    public Object i;
}
