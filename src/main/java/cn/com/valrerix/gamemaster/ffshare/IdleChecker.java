package cn.com.valrerix.gamemaster.ffshare;

/**
 * Ends the session after 30 s without pending or active transfers. It runs only while the fragment
 * is paused.
 */
final class IdleChecker implements Runnable {
    
    final FreeFlowClientFragment owner;
    private Thread thread;
    boolean running;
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
            // idleSince is set once and is not cleared here, so after 30 s onDisconnected is
            // called on each 1 s tick until stop().
            if (idleSince == 0L && owner.getPendingBytes() == 0L && owner.currentApk == null) {
                idleSince = System.currentTimeMillis();
            }
            if (idleSince > 0 && System.currentTimeMillis() - idleSince > 30000L) {
                owner.onDisconnected();
            }
        }
    }
    
    /**
     * Only clears the flag; the thread exits after its current sleep, within about a second.
     */
    public final void stop() {
        running = false;
    }
    
    public final synchronized void start() {
        // Starts a new thread only if none exists or the last one was told to stop.
        if (thread == null || !running) {
            thread = new Thread(this);
            running = true;
            thread.start();
        }
    }
}
