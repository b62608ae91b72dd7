/*
 * Reads one reply from the server on the fragment's input stream: a single byte holding the
 * session id, then a serialized object. A new id means the object is the server's item list:
 * unseen items are appended to the fragment's list, the next item is requested and the UI is
 * refreshed on its thread. Otherwise the object is discarded, and after a second the fragment asks
 * again through sendMetaRequest. Stream errors go to onConnectionError.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import cn.com.valrerix.gamemaster.ffshare.user.ShareItem;
import cn.com.valrerix.gamemaster.ffshare.user.ShareObjectInputStream;

final class ServerListReader implements Runnable {
  final FreeFlowClientFragment client;

  ServerListReader(FreeFlowClientFragment fragment) {
    this.client = fragment;
  }

  public final void run() {
    if (this.client.running) {
      int serverId = -1;
      try {
        if (this.client.inputStream == null)
          this.client.inputStream = new ShareObjectInputStream(this.client.socket.getInputStream());
        // read returns one byte, 0 to 255, or -1 at end of stream. -1 takes the else branch, where
        // readObject then fails with an IOException.
        serverId = this.client.inputStream.read();
        if ((serverId != client.sessionId) && (serverId != -1)) {
          client.sessionId = serverId;
          Log.i("test", "serverId = "+client.sessionId);
          ArrayList<ShareItem> list = (ArrayList<ShareItem>)this.client.inputStream.readObject();
          // Items already in the list by equals are skipped, and new ones keep the server's order.
          synchronized (this.client.apkList) {
            for (int i = 0; i < list.size(); i++)
              if (!this.client.apkList
                  .contains(list.get(i)))
                this.client.apkList.add(list.get(i));
              else
                list.get(i);
          }
          client.requestNextApk();

          client.activity.runOnUiThread(new Runnable() {
            public void run() {
              client.adapter.setItems(client.apkList);
              client.adapter.notifyDataSetChanged();
              // The connecting layout is hidden only once the list has at least one item.
              if(client.apkList.size()>0){
                  client.connectingLayout.setVisibility(View.GONE); 
              }
            }
          });

        } else {
          this.client.inputStream.readObject();
          if (this.client.running) {
            try {
              Thread.sleep(1000L);
            } catch (InterruptedException interruptedException) {
              interruptedException.printStackTrace();
            }
            this.client.sendMetaRequest();
          }
        }
      } catch (StreamCorruptedException streamCorruptedException) {
        streamCorruptedException.printStackTrace();
        this.client.onConnectionError(streamCorruptedException);
        return;
      } catch (OptionalDataException optionalDataException) {
        optionalDataException.printStackTrace();
        this.client.onConnectionError(optionalDataException);
        return;
      } catch (IOException ioException) {
        this.client.onConnectionError(ioException);
        return;
      } catch (ClassNotFoundException classNotFoundException) {
        // This error is only printed; the reader ends without notifying the fragment.
        classNotFoundException.printStackTrace();
      }
    }

  }

  ServerListReader(FreeFlowClientFragment fragment,
      byte b) {
    this(fragment);
  }
}
