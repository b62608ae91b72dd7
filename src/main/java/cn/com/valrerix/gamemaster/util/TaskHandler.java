/*
 * Handler bound to the main looper that delivers BackgroundTask messages on the UI thread. A what
 * of 1 finishes the task with its first param, and 2 passes all params to onProgressUpdate. Any
 * other what value is ignored.
 */
package cn.com.valrerix.gamemaster.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TaskHandler extends Handler {
    /**
     * A message-sending device back to the background asynchronous task
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public final void handleMessage(Message message) {

        // message.obj must be a TaskParams, or this cast throws ClassCastException.
        TaskParams result = (TaskParams) message.obj;
        switch (message.what) {
        case 1:
            BackgroundTask.finish(result.task, result.params[0]);
            break;

        case 2:
            result.task.onProgressUpdate(result.params);
            break;
        }
    }

    private TaskHandler() {
        // Binding to the main looper makes callbacks run on the UI thread, whichever thread
        // creates the handler.
        super(Looper.getMainLooper());
    }

    TaskHandler(byte b) {
        this();
    }
}
