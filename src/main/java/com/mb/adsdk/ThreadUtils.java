package com.mb.adsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {


    // Creates an instance of ThreadPoolExecutor
    public static ThreadPoolExecutor executor;

    static {

        // Gets the number of available cores
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        // Sets the amount of time an idle thread waits before terminating
        int KEEP_ALIVE_TIME = 30;
        // Sets the Time Unit to seconds
        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        // Creates a work queue for the thread pool
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
        executor = new ThreadPoolExecutor(
                Math.max(NUMBER_OF_CORES, 5),       // Initial pool size
                Math.max(NUMBER_OF_CORES, 5),       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                workQueue);
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // Hands the task to the pool, which posts it to the main thread
    public static void runInBackground(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(task);
            }
        });
    }
}
