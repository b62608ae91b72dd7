/*
 * Watches the client fragment for idleness: while running, it wakes once a second and calls
 * onDisconnected after 30 seconds with nothing pending and no current apk. stop only clears the
 * flag, so the thread exits at its next wake-up. start makes a new thread unless one is already
 * running, and the identity check in run makes any older thread quit.
 */
package cn.com.valrerix.gamemaster.ffshare;

final class IdleChecker implements Runnable {
    
    final FreeFlowClientFragment owner;
    private volatile Thread thread;
    volatile boolean running;
    long idleSince;
    
    IdleChecker(FreeFlowClientFragment client) {
        owner = client;
    }
    
    @Override
    public final void run() {
        while (running) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!running || thread != Thread.currentThread()) {
                break;
            }
            // idleSince is cleared while a transfer is pending or active; after 30 s idle,
            // onDisconnected is called once, and -1 keeps it from being called again.
            if (owner.getPendingBytes() != 0L || owner.currentApk != null) {
                idleSince = 0L;
            } else if (idleSince == 0L) {
                idleSince = System.currentTimeMillis();
            }
            if (idleSince > 0 && System.currentTimeMillis() - idleSince > 30000L) {
                owner.onDisconnected();
                idleSince = -1L;
            }
        }
    }
    
    public final void stop() {
        running = false;
    }
    
    public final synchronized void start() {
        if (thread == null || !running) {
            thread = new Thread(this);
            idleSince = 0L;
            running = true;
            thread.start();
        }
    }
}
