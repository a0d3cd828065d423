/*
 * Runs logging work on one shared background thread, so tasks run one at a time and immediate
 * tasks run in submission order.
 */
package com.alipay.mobile.common.logging.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 日志后台任务，单线程执行
 */
public class LoggingAsyncTaskExecutor {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void schedule(Runnable task, long delay, TimeUnit unit) {
        EXECUTOR.schedule(task, delay, unit);
    }
}
