/*
 * Shows the app's about screen: a bundled HTML page in a WebView, the installed version name, and
 * a four-entry menu. onCreate adds the menu items in a fixed order, and onItemClick maps each
 * click position to one action: update check, share chooser, feedback mail or the website. The
 * order the items are added in must therefore match the case numbers. The back key finishes the
 * activity, and every other key is swallowed.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.adapter.MenuAdapter;
import cn.com.valrerix.gamemaster.model.MenuItem;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;
import cn.com.valrerix.gamemaster.utils.UpdateChecker;

import java.util.ArrayList;

public class AboutActivity extends Activity implements AdapterView.OnItemClickListener {

    private WebView webView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_about_layout);
		
		TitleBarHelper.attach(this);
		TitleBarHelper.setTitle(this, "关于");
		
		webView = (WebView) findViewById(R.id.about_webview);
		webView.loadUrl("file:///android_asset/about.html");
		
		
		TextView softVersion = (TextView) findViewById(R.id.about_textview_version);
        // Looks up this app's own package. If the lookup fails, the exception is only logged and
        // the TextView keeps whatever text the layout gave it.
        try {
            softVersion.setText("软件版本: "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		
		
		 ListView _listview = (ListView) findViewById(R.id.m_listview_4_game_about);
	        
	        // Insertion order fixes the list positions 0 to 3 that onItemClick switches on, so
	        // reordering these blocks changes which action each row runs.
	        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
	        
	        final MenuItem _item = new MenuItem();
	        _item.setTitle("检查更新");
	        list.add(_item);
	        
	        final MenuItem _item2 = new MenuItem();
	        _item2.setTitle("软件分享");
	        // Only the first entry skips showDivider; the last three call it.
	        _item2.showDivider();
	        list.add(_item2);
	        
	        final MenuItem _item3 = new MenuItem();
	        _item3.setTitle("反馈建议");
	        _item3.setSummary("feedback@vendor.example");
	        _item3.showDivider();
	        list.add(_item3);
	        
	        final MenuItem _item4 = new MenuItem();
	        _item4.setTitle("官方网站");
	        _item4.setSummary("http://www.vendor.example");
	        _item4.showDivider();
	        list.add(_item4);
	        
	        _listview.setAdapter(new MenuAdapter(list, this));
	        _listview.setOnItemClickListener(this);
	}
	
	/**
	 * arg2 is the clicked row's position in the adapter list built in onCreate. A position outside
	 * 0 to 3 matches no case and does nothing.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        switch (arg2) {
                
/*
 * 检查更新
 */                                                                                                                               
            case 0:
                UpdateChecker checker = new UpdateChecker(this);
                checker.check(false);
                break;
/*
 * 软件分享
 */
            case 1:
            	// Only Resources.NotFoundException is caught, so a missing share string shows the
            	// failure toast. The chooser lets the user pick any app that accepts plain text.
            	try {
            		Intent shareCenter = new Intent(Intent.ACTION_SEND);
					shareCenter.setType("text/plain");  
					shareCenter.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.softshare_send_content));
					shareCenter.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.softshare_mail_title));
					startActivity(Intent.createChooser(shareCenter,getResources().getString(R.string.softshare_title)));  
				} catch (Resources.NotFoundException e) {
					Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
            	
            	break;

/*
 * 软件反馈
 */
            case 2:
            	// ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps. The
            	// recipient goes in EXTRA_EMAIL as a one-element array.
            	Uri uri = Uri.parse("mailto:");  
            	Intent mailIntent = new Intent(Intent.ACTION_SENDTO,uri);
            	String[] mailto = {"feedback@vendor.example"};
            	mailIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
            	try {
					PackageManager pManager = this.getPackageManager();
					PackageInfo info;
					info = pManager.getPackageInfo(this.getPackageName(), 0);
					// The label and version name are joined with no separator, so label "X" and
					// version "1.2" give "X1.2" inside the Mail_subject format. The body adds the
					// Android release and the device model.
					mailIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.Mail_subject,info.applicationInfo.loadLabel(pManager)+info.versionName));
					mailIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.Mail_body,Build.VERSION.RELEASE,Build.MODEL,info.applicationInfo.loadLabel(pManager)+info.versionName));

				// Any failure to start a mail app is caught here and shown as a toast. A failed
				// package lookup in the outer try skips sending the mail and only logs.
				try {
					
					this.startActivity(mailIntent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "打开邮箱失败", Toast.LENGTH_SHORT).show();
				}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
            	break;

/*
 * 官方网站
 */
            case 3:
                // Unlike the mail case, this start is not wrapped in a try.
                startActivity(new Intent("android.intent.action.VIEW",Uri.parse("http://www.vendor.example")));
                break;
        }
    }
	
	/**
	 * Returns true for every key, so no key reaches the default handling. Only back has an effect,
	 * which is to finish the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		com.umeng.a.a.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		com.umeng.a.a.b(this);
		
	}

}
