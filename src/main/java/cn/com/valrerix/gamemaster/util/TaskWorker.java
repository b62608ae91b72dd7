package cn.com.valrerix.gamemaster.util;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} that holds the array of input {@code Params} to process.
 * @param <Params>
 *            The type of input parameters
 * @param <Result>
 *            The type of the result returned by {@link Callable#call()}.
 */
abstract class TaskWorker<Params, Result> implements Callable<Result> {
    /**
     * Inputs for call(), assigned by the owner before the worker runs. The byte constructor only
     * exposes the private one.
     */
    Params[] params;

    private TaskWorker() {
    }

    TaskWorker(byte b) {
        this();
    }
}
