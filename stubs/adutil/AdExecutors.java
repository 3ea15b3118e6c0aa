// Stand-in for the Mobile Ads SDK's background executors.
package adutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class AdExecutors {
    private static final ThreadFactory DAEMON = runnable -> {
        Thread thread = new Thread(runnable, "ads");
        thread.setDaemon(true);
        return thread;
    };

    public static final ExecutorService background = Executors.newSingleThreadExecutor(DAEMON);
    public static final ExecutorService secondary = Executors.newSingleThreadExecutor(DAEMON);

    private AdExecutors() {}
}
