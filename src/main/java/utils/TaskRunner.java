/*
 * A process-wide serial queue. The single instance owns one worker thread, so callbacks passed to
 * execute run in the order they were submitted and never two at once. The executor is never shut
 * down, so its thread lives as long as the process.
 */
package utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.DeleteCallback;

/**
 * Runs delete callbacks one at a time on a background thread; a callback posts its own UI update.
 */
public class TaskRunner {
    private static TaskRunner instance;
    /**
     * One thread, so a later callback starts only after the earlier one returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public void execute(final DeleteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An exception thrown here ends only this task; the executor replaces its thread,
                // and later callbacks still run.
                callback.deleteAndRefresh();
            }
        });
    }
}
