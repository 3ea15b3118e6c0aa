/*
 * Loads a typeface for a named font through a shared LRU cache and resolves font files only on a
 * miss. loadFont returns a cached typeface at once; otherwise it resolves the font family, maps
 * resolver failures to result codes, builds the typeface through TypefaceCompat and caches it
 * under the font name. The static executor, lock and pending-request map are created here but are
 * not read by loadFont.
 */
package font;

import support.FontFamilyResult;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import compat.TypefaceCompat;

public abstract class TypefaceLoader {

    public static final LruCache cache;
    public static final ThreadPoolExecutor executor;
    public static final Object lock = new Object();
    public static final SimpleArrayMap pendingRequests;

    static {
        // Thread pool with capacity for 1 worker. Idle threads are evicted after 10s.
        executor = new ThreadPoolExecutor(0 /* corePoolSize */, 1 /* maximumPoolSize */,
                10000 /* keepAliveTime */, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(), new FontThreadFactory());
        executor.allowCoreThreadTimeOut(true);
        // Holds up to 16 typefaces keyed by font name, evicting the least recently used entry.
        cache = new LruCache(16);
        pendingRequests = new SimpleArrayMap();
    }

    /**
     * Always returns a FontLoadResult that holds either a typeface or a non-zero failure code.
     */
    public static FontLoadResult loadFont(String fontName, Context context, DelayedAction action, int deviceRadiusScale) {
        Typeface typeface;
        if ((typeface = (Typeface) cache.get(fontName)) != null) {
            return new FontLoadResult(typeface);
        }
        FontEntry[] fontEntries = null;
        int resultCode = 0;
        FontFamilyResult result;
        try {
            result = FontResolver.resolve(context, action);
        }
        catch (PackageManager.NameNotFoundException e) {
            // -1 marks a package that could not be found; result stays null, and the status checks
            // below are skipped because resultCode is no longer 0.
            resultCode = -1;
            result = null;
        }
        if (resultCode == 0) {
            // Status 0 continues to the font entries, status 1 maps to -2 and any other status
            // maps to -3.
            if (result.status == 0) {
                fontEntries = (FontEntry[]) result.fonts;
                if ((fontEntries == null) || (fontEntries.length == 0)) {
                    resultCode = 1;
                }
                else {
                    // The first entry with a non-zero code decides the result: codes 0, 2, -5 give
                    // 2, while 0, -5, 2 give -3.
                    for (FontEntry fontEntry : fontEntries) {
                        final int resultCodeTemp = fontEntry.resultCode;
                        if (resultCodeTemp != 0) {
                            // Negative entry codes are reported as a generic failure
                            resultCode = resultCodeTemp < 0 ? -3 : resultCodeTemp;
                            break;
                        }
                    }
                }
            }
            else if (result.status == 1) {
                resultCode = -2;
            }
            else {
                resultCode = -3;
            }
        }
        if (resultCode != 0) {
            return new FontLoadResult(resultCode);
        }
        // Reached only when every entry reported code 0.
        typeface = TypefaceCompat.implementation.createFromFontInfo(context, fontEntries, deviceRadiusScale);
        if (typeface == null) {
            return new FontLoadResult(-3);
        }
        else {
            // Only successful typefaces are cached, so a failed font is resolved again on the next
            // call.
            cache.put(fontName, typeface);
            return new FontLoadResult(typeface);
        }
    }
}
