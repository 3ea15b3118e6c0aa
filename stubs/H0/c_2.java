// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package H0;

import java.net.URL;

public class c_2 {
    public c_2(int code, URL redirect, long nextRequestMillis) {
    }
}
