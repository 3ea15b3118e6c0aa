// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package Q0;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import M0.c_2;
import O0.b;

public class h_2 {
    public Clock j;
    public Config l;

    public SQLiteDatabase b() {
        return null;
    }

    public static Object i(Cursor cursor, b function) {
        return null;
    }

    public void f(int count, c_2 reason, String logSource) {
    }

    public Object d(Object function) {
        return null;
    }

    public static class Clock {
        public long a() {
            return 0;
        }
    }

    public static class Config {
        public long d;
    }
}
