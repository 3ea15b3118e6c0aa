// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package H0;

import j1.g_2;

public class d_2 {
    public int g;
    public g_2 a;
}
