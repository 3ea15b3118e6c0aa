// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package o2;

import java.io.Writer;

public class e {
    public Writer b;

    public e(Writer writer, Object a, Object b, Object c, Object d) {
    }

    public void e(Object value) {
    }

    public void g() {
    }
}
