/*
 * Posted by ReputationSubmitThread when a score submit fails. On the handler's thread it shows a
 * toast through the fragment's activity, reached via the thread and its click listener.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.util.ToastHelper;

final class ReputationToastRunnable implements Runnable {
    final ReputationSubmitThread owner;

    ReputationToastRunnable(ReputationSubmitThread reputationSubmitThread) {
        this.owner = reputationSubmitThread;
    }

    @Override
    public final void run() {
        ToastHelper.getInstance(this.owner.owner.owner.activity).showToast(2131296323, 1);
    }
}
