// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package restart;

import android.os.Handler;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ActivityRestarter {
    public static Method requestRelaunchMethod, legacyStopMethod, stopMethod;
    public static Field tokenField, mainThreadField;
    public static Handler mainHandler;
}
