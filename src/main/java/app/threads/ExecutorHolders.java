package app.threads;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/**
 * Shared executors: direct runs each task on the calling thread.
 */
public final class ExecutorHolders {
    public static final Executor direct = MoreExecutors.directExecutor();
}
