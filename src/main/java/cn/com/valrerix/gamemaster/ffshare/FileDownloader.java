/*
 * Receives one item's bytes from the fragment's socket into a temporary file in the receive
 * directory and reports progress and speed to the list. When the item is complete, it renames the
 * file, records it in the share-history table and requests the next item. The whole run holds the
 * fragment's socketLock, and each read holds listLock, so another thread can null the input stream
 * and end the loop. The loop ends on stop, when the announced size is reached, when the socket
 * closes, or when the current item is cleared. Errors are passed to the fragment, and the
 * temporary file is removed on errors, on stop and on an incomplete end.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.database.ApkRepository;
import cn.com.valrerix.gamemaster.db.resolver.SafeContentResolver;
import cn.com.valrerix.gamemaster.db.schema.FfHistoryTable;
import cn.com.valrerix.gamemaster.ffshare.user.ShareObjectInputStream;
import cn.com.valrerix.gamemaster.ffshare.user.ShareProgress;
import cn.com.valrerix.gamemaster.util.FileUtils;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;

final class FileDownloader implements Runnable {
  FileDownloader(FreeFlowClientFragment fragment) {
    client = fragment;
    this.running = true;
  }
  /**
   * Set by the constructor and cleared by stop. It is checked before each read and again after the
   * loop to decide whether the file is kept and the next item requested.
   */
  private boolean running;

  public final void run() {
      synchronized (client.socketLock) {
        // With no current item the run does nothing at all.
        if (client.currentApk != null) {
          client.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The history button stays hidden during the transfer and is shown again at the end
              // only when getPendingBytes returns 0.
              client.historyButton.setVisibility(View.GONE);
            }
          });
          String fileName = new StringBuilder(
              String.valueOf(FileUtils.getReceiveDir().getAbsolutePath()))
              .append(File.separator).toString();
          // Only the last segment of the item's name is used, so a name that contains directories
          // still lands directly in the receive directory.
          String itemName = new File(client.currentApk.getName()).getName();
          File tempFile = new File(new StringBuilder(String.valueOf(fileName))
              .append(itemName).append(".tmp").toString());
          // The final name is the item name plus the extension of the sender's path. For example,
          // name "game" with path "/x/a.apk" gives "game.apk"; if that file exists, the current
          // millis are inserted before the extension.
          File returnFile = new File(new StringBuilder(String.valueOf(fileName))
              .append(itemName).append(getFileExtension(client.currentApk.getPath()))
              .toString());
          if (returnFile.exists()) {
            returnFile = new File(new StringBuilder(String.valueOf(fileName))
                .append(itemName).append(System.currentTimeMillis()).append(getFileExtension(client.currentApk.getPath())).toString());
          }
          // The item's path is pointed at the local destination before any byte arrives, so the
          // rename, history row and scan below all use the local path.
          client.currentApk.setPath(returnFile.getAbsolutePath());
          FileOutputStream fileOutputStream = null;
          try {
            if (tempFile.exists()) {
              tempFile.delete();
            }
            tempFile.getParentFile().mkdirs();
            // The stream creates the file, so a file that cannot be created ends in the
            // FileNotFoundException below.
            fileOutputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            // Counts down from the size announced for the item. A total of 0 skips the loop and
            // renames an empty file; a negative total skips the loop and the file is deleted.
            long remain = client.currentApk.getTotalSize();
            long lastChange = System.currentTimeMillis();
            long sizeDiff = 0L;

            // The shared input stream is created lazily under listLock, because other code sets it
            // to null after reconnecting.
            synchronized (client.listLock) {
              if (client.inputStream == null) {
                client.inputStream = new ShareObjectInputStream(
                    client.socket.getInputStream());
              }
            }

              while (this.running && remain > 0L && !client.socket.isClosed()) {
                int cnt = 0;

                synchronized (client.listLock) {
                  // A null stream here means another thread reset the connection mid-item. The run
                  // stops at once, and the finally block still closes the file.
                  if (client.inputStream == null) {
                    this.running = false;
                    return;
                  }

                  // read may return fewer than 1024 bytes, so only cnt bytes are written and
                  // counted.
                  cnt = client.inputStream.read(buffer);

                }
                // -1 means the peer closed before the announced size. It becomes an EOFException,
                // so the IOException handler reports it.
                if (cnt == -1) {
                  throw new EOFException();
                }
                fileOutputStream.write(buffer, 0, cnt);
                remain -= cnt;

                sizeDiff += cnt;
                // Speed is measured over spans longer than 100 ms and scaled to bytes per second.
                // For example, 51200 bytes in 200 ms gives 1000*51200/200 = 256000, which getView
                // passes to every row.
                if ((sizeDiff > 0L)
                    && (System.currentTimeMillis() - lastChange > 100L)) {
                  client.lastRequestTime = (1000L * sizeDiff / (System
                      .currentTimeMillis() - lastChange));
                  lastChange = System.currentTimeMillis();
                  sizeDiff = 0L;
                }
                // Another thread can clear the current item. The loop then ends, and the file is
                // discarded below.
                if (client.currentApk == null) {
                  break;
                }

                // The percentage uses long arithmetic, multiplying before dividing. For example, a
                // total of 2000 with 500 remaining gives 100*1500/2000 = 75. The value is stored
                // as the item's status, which ApkItemAdapter reads.
                int progress = (int) (100L * (client.currentApk.getTotalSize() - remain) / client.currentApk.getTotalSize());

                // The UI refresh is skipped unless the percentage is 100, or it has changed and
                // more than 500 ms have passed since the last refresh.
                if ((progress != 100)
                    && ((progress == client.currentApk.getStatus()) || (System
                        .currentTimeMillis() - client.lastSeenTime <= 500L)))
                  continue;
                client.lastSeenTime = System.currentTimeMillis();
                client.currentApk.setStatus(progress);

                client.activity.runOnUiThread(new Runnable() {
                  public void run() {
                    client.adapter.notifyDataSetChanged();
                  }
                });

              }

              // Only a run that was not stopped keeps a file or requests the next item.
              if (this.running) {
                if (remain == 0L && client.currentApk != null) {
                  tempFile.renameTo(returnFile);

                  ShareProgress entry = new ShareProgress();
                  entry.setId(returnFile.getAbsolutePath());
                  entry.setName(client.currentApk.getName());
                  entry.setProgressBytes(client.currentApk.getTotalSize());
                  // ShareProgress only carries values into ContentValues: id goes to PATH, name to
                  // NAME, progressBytes (the item size) to SIZE, totalSize (the completion time)
                  // to TIME, and elapsedTime (the fragment's connectTime) to BATCH.
                  entry.setTotalSize(System.currentTimeMillis());
                  entry.setElapsedTime(client.connectTime);

                  Context context = client.activity;
                  ContentValues values = new ContentValues();
                  values.put("PATH", entry.getId());
                  values.put("NAME", entry.getName());
                  values.put("SIZE", Long.valueOf(entry.getProgressBytes()));
                  values.put("TIME", Long.valueOf(entry.getTotalSize()));
                  values.put("BATCH", Long.valueOf(entry.getElapsedTime()));
                  SafeContentResolver.insert(context, context.getContentResolver(),
                      FfHistoryTable.CONTENT_URI, values);

                  String log = FreeFlowClientFragment.TAG + " currentDownloadingApk "
                      + client.currentApk.getPath() + " ; apkFile "
                      + returnFile.getAbsolutePath();
                  // Only package files are scanned into ApkRepository, whose records decide
                  // whether a tap in ApkItemAdapter installs the file.
                  if(FileUtils.isPackageFile(client.currentApk.getPath()))
                	  ApkRepository.scanApk(GameMasterApp.getInstance().getContext(), returnFile);
                } else {
                  tempFile.delete();
                }
                // The next item is requested even after an incomplete item was discarded, as long
                // as the run was not stopped.
                if (this.running) {
                  client.requestNextApk();
                }
              } else {
                // Stopped runs discard the partial file and request nothing.
                tempFile.delete();
              }
          } catch (SocketException socketException) {
            client.onConnectionError(socketException);
            tempFile.delete();
          } catch (FileNotFoundException fileNotFoundException) {
            // The item's bytes are already on their way, so the session cannot go on; it ends
            // visibly, since onConnectionError ignores this error once the list is shown.
            fileNotFoundException.printStackTrace();
            client.onDisconnected();
            tempFile.delete();
          } catch (IOException ioException) {
            // Also catches the EOFException thrown for a stream that ended early.
            client.onConnectionError(ioException);
            tempFile.delete();
          } finally {
            if (fileOutputStream != null) {
              try {
                fileOutputStream.close();
              } catch (IOException closeException) {
                closeException.printStackTrace();
              }
            }
          }
          
            // Also reached after the handled errors above, but not after the early return on a
            // null stream.
            if (this.client.getPendingBytes() == 0L) {
              client.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                  client.historyButton.setVisibility(View.VISIBLE);
                }
              });
            }
        }
      }

  }
  
  /**
   * Returns the text from the last dot of the final path segment, including the dot. For example,
   * "x.tar.gz" gives ".gz"; a name with no dot gives "", and so does "a.b/c", since only "c" is
   * checked.
   */
  private static String getFileExtension(String fileName) {
    String name = new File(fileName).getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(dot);
  }
  
  final FreeFlowClientFragment client;
  
  public final void stop() {
    this.running = false;
  }

  /**
   * The byte argument only selects this overload.
   */
  FileDownloader(FreeFlowClientFragment fragment,byte b) {
    this(fragment);
  }
}
