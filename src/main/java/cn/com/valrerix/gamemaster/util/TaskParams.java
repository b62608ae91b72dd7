package cn.com.valrerix.gamemaster.util;

/**
 * A wrapper for the data required for a message between a {@link BackgroundTask}
 * and its internal handler.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
final class TaskParams<Data> {
    // The params array is stored as given; one instance carries a single message.
    final BackgroundTask task;
    final Data[] params;

    TaskParams(BackgroundTask backgroundtask, Data... aobj) {
        task = backgroundtask;
        params = aobj;
    }
}
