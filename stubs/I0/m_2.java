// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package I0;

import java.io.Reader;

public class m_2 {
    public long a;

    public static m_2 a(Reader reader) {
        return null;
    }
}
