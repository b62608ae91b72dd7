/*
 * Runs submitted tasks one at a time, in the order they were submitted, on one shared worker
 * thread created when the class loads.
 */
package cn.com.valrerix.gamemaster.gamehack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundExecutor {

    private static final ExecutorService executor;
    static {
        executor = Executors.newSingleThreadExecutor();
    }
    
    public static Future<?> submit(Runnable run) {
        return executor.submit(run);
    }
}
