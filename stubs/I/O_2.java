// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package I;

import j.u_2;

public class O_2 {
    public static Object h(u_2 view, Object payload) {
        return null;
    }
}
