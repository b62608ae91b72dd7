/*
 * Polls once a second and calls the server activity's stopSharing after every user transfer has
 * been finished for more than 30 seconds. start and stop are synchronized, and a loop quits as
 * soon as running is cleared or start has made another thread current.
 */
package cn.com.valrerix.gamemaster.ffshare;

import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;

final class IdleWatchdog implements Runnable {
  /**
   * 0 means transfers are active; a positive value marks when all of them finished; -1 after
   * stopSharing keeps it from firing again until a transfer becomes active.
   */
  long lastActiveTime;
  volatile boolean running;
  
  IdleWatchdog(FreeFlowServerActivity serverActivity) {
    activity = serverActivity;
  }
  
  private volatile Thread thread;
  final FreeFlowServerActivity activity;

  public final void run() {
    this.lastActiveTime = 0L;
    while (this.running && (this.thread == Thread.currentThread())) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      }
      if (!this.running || (this.thread != Thread.currentThread())) {
        break;
      }
      if (!FFUserManager.allFinished()) {
        this.lastActiveTime = 0L;
      } else if (this.lastActiveTime == 0L) {
        this.lastActiveTime = System.currentTimeMillis();
      }
      if ((this.lastActiveTime > 0L)
          && (System.currentTimeMillis() - this.lastActiveTime > 30000L)) {
        this.activity.stopSharing();
        this.lastActiveTime = -1L;
      }
    }
  }

  public final synchronized void stop() {
    this.running = false;
    this.thread = null;
  }

  public final synchronized void start() {
    if ((this.thread == null) || (!this.running)) {
      this.thread = new Thread(this);
      this.running = true;
      this.thread.start();
    }
  }
}
