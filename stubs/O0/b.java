// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package O0;

import java.util.HashMap;
import Q0.h_2;
import X0.i_2;

public class b {
    public b(h_2 store, HashMap map, i_2 builder, int kind) {
    }
}
