// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package J0;

import app.billing.k_2;

public class i_2 {
    public static k_2 a() {
        return null;
    }
}
