package cn.com.valrerix.gamemaster.ffshare;

import cn.com.valrerix.gamemaster.ffshare.user.FFUserManager;

final class IdleWatchdog implements Runnable {
  long lastActiveTime;
  boolean running;
  
  IdleWatchdog(FreeFlowServerActivity serverActivity) {
    activity = serverActivity;
  }
  
  private Thread thread;
  final FreeFlowServerActivity activity;

  public final void run() {
    this.lastActiveTime = 0L;
    while (this.running) {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      }
      if ((this.lastActiveTime == 0L) && (FFUserManager.allFinished())) {
        this.lastActiveTime = System.currentTimeMillis();
      }
      if ((this.lastActiveTime > 0L)
          && (System.currentTimeMillis() - this.lastActiveTime > 30000L)) {
        this.activity.stopSharing();
      }
    }
  }

  public final void stop() {
    this.running = false;
  }

  public final synchronized void start() {
    if ((this.thread == null) || (!this.running)) {
      this.thread = new Thread(this);
      this.running = true;
      this.thread.start();
    }
  }
}
