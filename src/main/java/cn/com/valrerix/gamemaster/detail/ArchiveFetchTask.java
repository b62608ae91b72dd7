/*
 * Fetches remote archives for the owning fragment's package on a worker thread and reports back
 * through the fragment's handler. If the fragment already holds archives, it only sends message 0
 * so they are shown again. Otherwise each fetched Archive is copied into a GameDetail and appended
 * to owner.archives, then message 0 is sent, or -1 when the server returns nothing. Protocol or
 * I/O failures post a runnable that stops the footer spinner and shows a failure toast.
 */
package cn.com.valrerix.gamemaster.detail;

import cn.com.valrerix.gamemaster.GameMasterApp;
import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.api.entity.Archive;
import cn.com.valrerix.gamemaster.modul.GameDetail;
import cn.com.valrerix.gamemaster.util.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

final class ArchiveFetchTask implements Runnable{

	final ArchiveListFragment owner;
	
	ArchiveFetchTask(ArchiveListFragment owner){
		super();
		this.owner = owner ;
	}
	
	@Override
	public final void run() {
		if(!owner.archives.isEmpty()){
			owner.handler.sendEmptyMessage(0);
			return;
		}
		try {
			
			List archives = ServiceHolder.getClient(owner.activity).getArchives(owner.packageName ,owner.pageSize,owner.pageNumber);
			if(archives!=null && !archives.isEmpty()){
				List<GameDetail> archiveDetails = new ArrayList<GameDetail>();;
				Iterator iterator = archives.iterator();
				while(iterator.hasNext()){
					Archive archive = (Archive)iterator.next();
					GameDetail detail = new GameDetail();
					// Archive fields land in GameDetail setters with unrelated names, such as the
					// version name into the install path and the file size into last-modified.
					// Anything reading these details must use the same mapping.
					detail.setInstallPath(archive.getVersionName());
					detail.setVersionName(archive.getName());
					detail.setPermissions(archive.getDownloadUrls());
					detail.setAppName(archive.getDescription());
					detail.setFirstSpell(archive.getArchiveId());
					detail.setLastModified(archive.getFileSize());
					detail.setName(owner.packageName);
					// Type 1 marks these as remote entries. ArchiveLoadTask counts only type 0
					// entries toward newArchiveCount.
					detail.setAppType(1);
					detail.setType(1);
					archiveDetails.add(detail);
				}
				// Appended to the list this task shares with the fragment. handleMessage then
				// passes that whole list to the adapter.
				owner.archives.addAll(archiveDetails);
				owner.handler.sendEmptyMessage(0);
			}else{
				owner.handler.sendEmptyMessage(-1);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Failures post a runnable instead of a message, so handleMessage's footer removal is
			// skipped. dispatchMessage still runs for posted runnables, so the fetching flag is
			// cleared.
			owner.handler.post(new Runnable(){
				@Override
				public final void run(){
					owner.loadingView.setLoading(false);
					ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(R.string.LOADDATA_FAILURE);
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			owner.handler.post(new Runnable(){
				@Override
				public final void run(){
					owner.loadingView.setLoading(false);
					ToastHelper.getInstance(GameMasterApp.getInstance().getApplicationContext()).showToast(R.string.LOADDATA_FAILURE);
				}
			});
		}
	}

}
