/*
 * Shares one cached thread pool across the app; it adds threads as tasks arrive and reuses idle
 * ones.
 */
package uitl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    // Idle threads end after 60 s.
    private static final ExecutorService threadPollProxy = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPollProxy() {
        return threadPollProxy;
    }
}
