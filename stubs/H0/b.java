// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package H0;

import java.net.URL;
import I0.i_2;

public class b {
    public URL a;
    public i_2 b;
    public String c;
}
