package cn.com.valrerix.gamemaster.util;

/**
 * Lifecycle states of a background task, from not yet run to done.
 */
public enum TaskStatus {
    /**
     * Indicates that the task has not been executed yet.
     */
    PENDING,

    /**
     * Indicates that the task is running.
     */
    RUNNING,

    /**
     * Indicates that the task has finished.
     */
    FINISHED;
}
