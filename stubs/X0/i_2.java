// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package X0;

import java.util.List;

public class i_2 {
    public Object i, k;
    public List j;
    public String l;
}
