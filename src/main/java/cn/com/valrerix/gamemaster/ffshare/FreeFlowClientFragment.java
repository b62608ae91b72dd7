/*
 * Runs the client side of a hotspot share session: it joins the sender's Wi-Fi network, opens an
 * object-stream socket to the sender and downloads the offered apks one at a time. onCreateView
 * starts a background thread that joins the network, waits for the address, opens the socket and
 * sends the first list request. Each list request starts a ServerListReader on the executor, and
 * each apk request starts a FileDownloader there. requestNextApk falls back to a new list request
 * when nothing pending fits on the device. socketLock orders request writes and changes to
 * currentApk and apkTask, and apkList is locked where items are removed or summed. onDisconnected
 * and finishSession end the session by stopping the download, sending a closing request and
 * rejoining the saved network.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.ffshare.user.FFRequest;
import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.ffshare.user.SlotPool;
import cn.com.valrerix.gamemaster.ffshare.wifi.WifiConnector;
import cn.com.valrerix.gamemaster.ui.widget.ConfirmDialog;
import cn.com.valrerix.gamemaster.util.FileUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FreeFlowClientFragment extends Fragment implements View.OnClickListener {
    final static String TAG = FreeFlowClientFragment.class.getSimpleName();
    
    /**
     * Set from getActivity in onCreateView; UI updates made from other threads are posted through
     * its runOnUiThread.
     */
    FreeFlowClientActivity activity;
    private ListView listView;
    TextView statusText;
    TextView disconnectText;
    View connectingLayout;
    View historyButton;
    // 用户名称
    String userName;
    String deviceId;
    private IdleChecker timeoutChecker;
    
    String peerName;
    /**
     * Taken from the application instance, so it is shared beyond this fragment; it joins the
     * sender's network, reports the local address and rejoins the saved network at the end.
     */
    WifiConnector hotspotManager = GameMasterApp.getInstance().getShareUser();
    
    /**
     * Static, so code outside the fragment can post to it. It is replaced on each onCreateView and
     * set to null in onDestroyView, so callers must check for null.
     */
    public static Handler uiHandler;
    /**
     * Only finishSession's thread clears it; sendMetaRequest and requestNextApk return early once
     * it is false, so no new request starts after the session ends.
     */
    boolean running = true;
    FileDownloader apkTask;
    Socket socket;
    ObjectOutputStream outputStream;
    ObjectInputStream inputStream;
    FFRequest request;
    long connectTime;
    long lastRequestTime;
    long lastSeenTime;
    ApkItemAdapter adapter;
    ExecutorService executor;
    private ImageView loadingIcon;
    private ServerListReader requestTask;
    /**
     * The apk being downloaded, or null between downloads. It is changed together with apkTask
     * under socketLock, and confirmExit and IdleChecker read it to tell whether a transfer is
     * active.
     */
    public ShareItem currentApk;
    /**
     * Sent as the server id in every request; it stays -1 unless other code assigns it.
     */
    int sessionId = -1;
    /**
     * Empty byte arrays used only as monitors; socketLock keeps request writes and download starts
     * to one at a time.
     */
    Object socketLock = new byte[]{};
    Object listLock = new byte[]{};
    /**
     * Locked on its own monitor where items are removed or summed. onDisconnected takes socketLock
     * before apkList, the same order as requestNextApk, and that order must be kept.
     */
    public ArrayList<ShareItem> apkList = new ArrayList<ShareItem>();
    
    private TextView userNameText;

    /** The sender's address on its own hotspot, which the device's address is checked against. */
    static final String HOTSPOT_ADDRESS = "192.168.43.1";

    /**
     * The address the sender is dialled at: the FF_HOTSPOT_HOST preference, else the hotspot
     * address (tests point it at 127.0.0.1).
     */
    static String hotspotHost() {
        return PreferenceStore.getInstance(GameMasterApp.getInstance()).getString("FF_HOTSPOT_HOST", HOTSPOT_ADDRESS);
    }

    private ImageView headIconView;
    
    // 用户头像
    int userHeadIcon;
    

    /**
     * Reads the user's name and head icon from preferences, defaulting to the device model and
     * icon index 0. It then wires the list and the thread pool and starts the connection thread;
     * the SSID argument must be present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        
        activity = (FreeFlowClientActivity) getActivity();
        userName = PreferenceStore.getInstance(activity).getString("FF_USER_NAME", android.os.Build.MODEL);
        userHeadIcon = PreferenceStore.getInstance(activity).getInt("FF_USER_HEAD_ICON", 0);
        
        activity = (FreeFlowClientActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_ff_client, null);
        listView = (ListView) view.findViewById(R.id.list);
        statusText = (TextView) view.findViewById(R.id.status);
        connectingLayout = view.findViewById(R.id.connecting);
        disconnectText = (TextView) view.findViewById(R.id.disconnect_text);
        historyButton = view.findViewById(R.id.history_button);
        loadingIcon = (ImageView) view.findViewById(R.id.connecting_icon);
        loadingIcon.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.nb_connecting));
        
        userNameText = (TextView) view.findViewById(R.id.userName);
        userNameText.setText(PreferenceStore.getInstance(activity).getString("FF_USER_NAME", android.os.Build.MODEL));

        headIconView = (ImageView) view.findViewById(R.id.headIcon);
        // The icon is picked by adding the stored index to the first head icon's id, so the head
        // icon drawables need consecutive ids; index 2 gives the id two past indicate_head_icon_1.
        headIconView.setImageResource(R.drawable.indicate_head_icon_1 + userHeadIcon);

        historyButton.setOnClickListener(this);
        
        // Message 10001 redraws the list; returning false lets the Handler's own handleMessage run
        // as well.
        uiHandler = new Handler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case 10001:
                    adapter.notifyDataSetChanged();
                    break;
                }
                return false;
            }
        });
        
        adapter = new ApkItemAdapter(this, activity);
        listView.setAdapter(adapter);
        // Idle threads end after a minute, so they do not outlive the fragment. The pool is not
        // shut down: session threads still submit tasks after the view is destroyed.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); 
        // The model name joined with the telephony device id becomes the user id sent in every
        // request.
        deviceId = new StringBuilder().append(Build.MODEL).append(tm.getDeviceId()).toString();
        
        timeoutChecker = new IdleChecker(this);
        
        Bundle args = getArguments();
        final String ssid = args.getString("SSID");
        peerName = WifiConnector.extractDeviceId(ssid);
        statusText.setText(String.format(activity.getString(R.string.client_tip2), peerName));
        
        // Connecting blocks, so it runs off the main thread: join the network, wait for the
        // address, open the socket and send the first list request.
        new Thread(new Runnable() {
            public void run() {
                        boolean result = hotspotManager.connectTo(ssid);
                        // A failed join ends the session only while the spinner is still shown.
                        if (!result && connectingLayout.getVisibility() == View.VISIBLE) {
                            activity.runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    connectingLayout.setVisibility(View.GONE);
                                }
                            });
                            onDisconnected();
                            return;
                        }
                        
                        // Null comes back only when the last address read was null; any other
                        // address goes on to the socket.
                        String address = waitForHotspotIp();
                        
                        if (address == null) {
                            if (connectingLayout.getVisibility() == View.VISIBLE) {
                                activity.runOnUiThread(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        connectingLayout.setVisibility(View.GONE);
                                    }
                                });
                                onDisconnected();
                            }
                            return;
                        }
                        try {
                            // The socket goes to hotspotHost on port 50009, and finishSession
                            // opens the same endpoint when no stream exists.
                            socket = new Socket(hotspotHost(), 50009);
                            connectTime = System.currentTimeMillis();
                            // The stream is buffered, so each write must be followed by flush.
                            // inputStream is cleared here and is not created anywhere in this
                            // class.
                            outputStream = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                            inputStream = null;
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    statusText.setText(String.format(activity.getString(R.string.client_tip1), WifiConnector.extractDeviceId(ssid)));
                                }
                            });
                            
                            sendMetaRequest();
                        } catch (final IOException e) {
                            activity.runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    connectingLayout.setVisibility(View.GONE);
                                }
                            });
                            onDisconnected();
                        }
            }
        }).start();
        
        return view;
    }
    
    /**
     * The idle checker runs only while the fragment is paused: onResume stops it and onPause
     * starts it.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();;
        timeoutChecker.stop();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        timeoutChecker.start();
    }
    
    @Override
    public void onDestroyView() {
        // Cleared first, so posts through the static handler stop once the view is gone.
        uiHandler = null;
        super.onDestroyView();
        timeoutChecker.stop();
    }
    
    /**
     * Polls the local address once a second, up to 20 times, until it is the hotspot address;
     * returns the last address read.
     */
    final String waitForHotspotIp() {
        int timeout = 20;
        String address = null;
        // Sleeps only after a miss, so a match returns at once and twenty misses take about twenty
        // seconds. An interrupt is swallowed and the loop goes on.
        while (timeout-- > 0) {
            address = hotspotManager.getLocalIpAddress();
            if ("192.168.43.1".equals(address)) {
                break;
            }
            else {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {}
            }
        }
        return address;
    }
    
    /**
     * Asks the sender for its list. The request carries no fid and a total size of 0, and after
     * the flush a ServerListReader is started on the executor to read the reply. A write failure
     * goes to onConnectionError.
     */
    final void sendMetaRequest() {
        if (!running) return;
        request = new FFRequest();
        request.setUserId(deviceId);
        request.setUserName(userName);
        request.setUserIcon(userHeadIcon);
        request.setServerId(sessionId);
        request.setTotalSize(0L);
        
        try {
            outputStream.writeObject(request);
            Log.i("test", "request in requestMeta()   \n" + request);
            outputStream.flush();
            
            requestTask = new ServerListReader(this);
            executor.execute(requestTask);
            Log.i("test", "requestMeta()");
            
        } catch (IOException e) {
            onConnectionError(e);
        }
    }

    /**
     * While the spinner is still shown, any error ends the session. After that, only messages
     * starting with sendto or recvfrom end it, and other errors are just logged. A null exception
     * is allowed.
     */
    final void onConnectionError(final IOException e1) {
        if (connectingLayout.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    connectingLayout.setVisibility(View.GONE);
                }
            });
            onDisconnected();
        }
        Log.i("test", "checkLoseConnection, e: ", e1);
        if (e1 != null && e1.getMessage() != null
                && (e1.getMessage().startsWith("sendto") || e1.getMessage().startsWith("recvfrom"))) {
            onDisconnected();
        }
    }
    
    /**
     * The UI half runs later on the main thread: it stops the download, drops every item whose
     * status is not 100, redraws the list and shows the history button. finishSession is called
     * right away on the calling thread, without waiting for that.
     */
    final void onDisconnected() {
        activity.runOnUiThread(new Runnable() {

            public void run() {
                disconnectText.setText(String.format("与%s失去连接！", peerName));
                synchronized (socketLock) {
                    currentApk = null;
                    if (apkTask != null) {
                        apkTask.stop();
                    }
                synchronized (apkList) {
                Iterator itr = apkList.iterator();
                while (itr.hasNext()) {
                    ShareItem item = (ShareItem) itr.next();
                    if (item.getStatus() != 100) {
                        itr.remove();
                    }
                }
                }
                }
                adapter.notifyDataSetChanged();;
                historyButton.setVisibility(View.VISIBLE);
            }
        });
        finishSession();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.history_button) {
            Intent intent = new Intent(activity, FreeFlowClientHistoryActivity.class);
            startActivity(intent);
        }
    }
    
    /**
     * Requests the first pending apk that fits on the device; pending apks that do not fit
     * are dropped with a notice. Without any left, the list is requested again.
     */
    final void requestNextApk() {
        if (!running) return;
        // The whole choice runs under socketLock, so two callers cannot both write a request or
        // start two downloaders.
        synchronized (socketLock) {
            currentApk = null;
            if (apkTask != null) {
                apkTask.stop();
            }
            try {
                Iterator<ShareItem> itr = apkList.iterator();
                while (itr.hasNext()) {
                    ShareItem item = itr.next();
                    if (item.getStatus() != 0) {
                        continue;
                    }
                    // An apk larger than the free space is dropped and reported, and the loop
                    // moves on. With pending items of 2 GB and 50 MB and 1 GB free, the first is
                    // dropped and the second is requested.
                    if (!FileUtils.hasFreeSpace(item.getTotalSize())) {
                        synchronized (apkList) {
                            itr.remove();
                        }
                        activity.runOnUiThread(new ApkLostNotifier(this, item));
                        continue;
                    }
                    currentApk = item;
                    request = new FFRequest();
                    request.setUserId(deviceId);
                    request.setUserName(userName);
                    request.setUserIcon(userHeadIcon);
                    request.setServerId(sessionId);
                    request.setFid(currentApk.getId());
                    // The total size is every pending byte, the requested apk included, since its
                    // status is still 0. Pending apks of 10 MB and 5 MB send 15 MB with the first
                    // apk's id.
                    request.setTotalSize(getPendingBytes());
                    outputStream.writeObject(request);
                    outputStream.flush();
                    // The new Exception only adds the calling stack to the log.
                    Log.i("test", "request in requestNextApk()   \n" + request, new Exception());
                    apkTask = new FileDownloader(this);
                    executor.execute(apkTask);
                    // Only one apk is requested per call.
                    return;
                }
                // No pending apk fits, so the list is requested again.
                if (running) {
                    sendMetaRequest();
                }
            } catch (IOException e) {
                e.printStackTrace();
                onConnectionError(e);
            }
        }
    }
    
    /**
     * With no current apk and nothing pending, it exits at once; otherwise a dialog asks first.
     * Both exit paths end the session before finishing the activity.
     */
    public final void confirmExit() {
        if (currentApk == null && getPendingBytes() <= 0L) {
            finishSession();
            activity.finish();
            return;
        }
        
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.confirm_exit_tip1));
        dialog.setPositiveButton(activity.getString(R.string.exit),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishSession();
                        activity.finish();
                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(activity.getString(R.string.cancel), 
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
    
    /**
     * Stops the download, then on a new thread, under socketLock, sends a closing request whose
     * total size is -200. It then pauses 500 ms, clears SlotPool, closes the socket, clears
     * running and rejoins the saved network. Without an open stream, it first opens a new
     * unbuffered one. Any failure, including a failed connect, still closes the socket, clears the
     * slots and the flag, and reconnects in the catch.
     */
    final void finishSession() {
        Log.i("test", "doFinish()");
        if(apkTask != null) {
            apkTask.stop();
        }
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    synchronized (socketLock) {
                        if (outputStream == null) {
                            socket = new Socket(hotspotHost(), 50009);
                            inputStream = null;
                            outputStream = new ObjectOutputStream(socket.getOutputStream());
                        }
                        FFRequest request = new FFRequest();
                        request.setUserId(deviceId);
                        request.setUserName(userName);
                        request.setUserIcon(userHeadIcon);
                        request.setServerId(sessionId);
                        request.setTotalSize(-200L);
                        
                        outputStream.writeObject(request);
                        outputStream.flush();
                        Thread.sleep(500L);
                        SlotPool.clearSlots();
                        
                        if (socket != null) {
                            socket.close();
                        }
                        running = false;
                        hotspotManager.reconnectSaved();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException ignored) {
                    }
                    SlotPool.clearSlots();
                    running = false;
                    hotspotManager.reconnectSaved();
                }
            }
        }).start();
    }

    /**
     * Sums the total size of status 0 items under the list's lock. Items of 3 MB and 4 MB at
     * status 0 plus one finished item give 7 MB; an empty list gives 0.
     */
    final long getPendingBytes() {
        synchronized (apkList) {
            long totalSize = 0L;
            for (ShareItem item : apkList) {
                if (item.getStatus() == 0) {
                    totalSize += item.getTotalSize();
                }
            }
            return totalSize;
        }
    }
}
