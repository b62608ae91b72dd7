/*
 * Serves the app's own installed package file as an HTTP download. handle takes the package path
 * from the application instance and picks one of three answers: 400 with a UTF-8 text body when
 * the path is null, 404 with no body when the file is absent, or 200 with the file sent as an APK
 * attachment. Whichever entity was chosen is set on the response at the end.
 */
package cn.com.valrerix.gamemaster.ffshare.wifi;

import android.util.Log;

import cn.com.valrerix.gamemaster.GameMasterApp;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public final class ApkHandler implements HttpRequestHandler {

    public final void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        // Stays null on the not-found branch, so the 404 goes out with no body.
        AbstractHttpEntity entity = null;
        String sourcePath = GameMasterApp.getInstance().getPackageResourcePath();
        File file = null;
        long length = 0L;
        if (sourcePath == null) {
        	Log.e("DownloadDiguaHandler", "Shit, sourcePath is null?????");
        	response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            String entityString = "星游安装包不存在";
        	entity = new StringEntity(entityString, "UTF-8");
        } else {
        	file = new File(sourcePath);
        	if (!file.exists()) {
        		response.setStatusCode(HttpStatus.SC_NOT_FOUND);
	            Log.w("DownloadDiguaHandler", "Path:" + sourcePath + " doesn't exist");
        	} else {
	        	length = file.length();
        		GameMasterApp.getInstance().getVersionName();
	            Log.w("DownloadDiguaHandler", "Path:" + sourcePath + " size:" + length);
	            // The file's bytes are read when the response body is written out, not here.
	            entity = new FileEntity(file, "application/vnd.android.package-archive");
	            response.setStatusCode(HttpStatus.SC_OK);
	            response.setHeader("Context-Length", String.valueOf(length));
	            // The download name is fixed, whichever registered path was requested.
	            response.setHeader("Content-Disposition",
	                    "attachment;filename=" + "dlyx.apk");
        	}
        }
        response.setEntity(entity);
    }

}
