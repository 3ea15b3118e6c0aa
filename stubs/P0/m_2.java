// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package P0;

import J0.i_2;

public class m_2 {
    public Object b;
    public Scheduler c;

    public static class Scheduler {
        public void a(i_2 context, int attempt, boolean force) {
        }
    }
}
