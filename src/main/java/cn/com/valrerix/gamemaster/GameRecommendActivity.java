/*
 * Shows the detail page of one recommended game, passed as a serialized GameInfo "model" extra:
 * icon, name, HTML description, optional version, screenshots, and either a start or a download
 * button. The icon comes from the installed package when there is one. Otherwise it comes from the
 * icon URL, through ImageLoader when the network is up or DrawableLoader when it is not, with a
 * placeholder drawable for an empty, "0" or unloaded URL. isInstalled decides both the icon source
 * and which button shows, and onResume checks it again so the buttons follow installs made while
 * the page was in the background.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.custorm.HorizontialListView;
import cn.com.valrerix.gamemaster.model.GameInfo;
import cn.com.valrerix.gamemaster.utils.AppIconLoader;
import cn.com.valrerix.gamemaster.utils.DrawableLoader;
import cn.com.valrerix.gamemaster.utils.ImageLoader;
import cn.com.valrerix.gamemaster.network.NetworkUtils;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏推荐详情界面
 */
public class GameRecommendActivity extends Activity implements OnClickListener {

     private TextView titleView;
     private TextView detailView;
     private TextView sizeView;
     private TextView versionView;
     ImageView iconView;
     private HorizontialListView screenshotList;
     private Button downloadButton;
     private Button startButton;

     /**
      * Set once in onCreate; onResume and onClick read it, so it must be non-null.
      */
     private GameInfo game;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_recommend_layout);
		TitleBarHelper.initTitleBar(this);
		
		// The extras must hold a GameInfo under "model".
		game = (GameInfo) this.getIntent().getExtras().getSerializable("model");
		String msg = game.getName();
    	
    	// Names over six characters become their first five plus "...".
    	if(msg.length() > 6)
    		msg = msg.substring(0, 5) + "...";
		
		TitleBarHelper.setTitle(this, msg);
		
		iconView = (ImageView) findViewById(R.id.game_recommend_icon_imageview);
    
       	Drawable d = null;
    	// Loaded for every game but used only when the package is installed.
    	d = AppIconLoader.getAppIcon(game.getPackageName(), this);
    	if(isInstalled(game.getPackageName()))
    	{
    		iconView.setImageDrawable(d);
    	}else
    	{
    		if(NetworkUtils.isNetworkAvailable(this))
            {
        		if(!TextUtils.isEmpty(game.getIconUrl()))
      		   {
      		   	   // "0" is treated like an empty URL and gets the placeholder.
      		   	   if (!game.getIconUrl().equals("0"))
      		   	   {
      		   		   try 
      		   		   {
      		   			   // A non-null bitmap is converted and shown at once and a null result
      		   			   // shows the placeholder; IconLoadCallback receives this activity.
      		   			   Bitmap b = ImageLoader.getInstance().loadBitmap(game.getIconUrl(), new IconLoadCallback(this));
      		   			   if( b != null)
      		   			   {
      		   				  b = AppIconLoader.convertIcon(b);
      		   				 iconView.setImageBitmap(b);
      		   			   }else
      		   			   {
                        	  iconView.setImageResource(R.drawable.uninstall_icon_normal);
      		   			   }
      		   		   } catch(FileNotFoundException e) {
							// On FileNotFoundException the trace is printed and the icon view
							// keeps whatever the layout gave it.
							e.printStackTrace();
						}
   		
      		   	   }else
      		   	 iconView.setImageResource(R.drawable.uninstall_icon_normal);
      		   }else
      			   iconView.setImageResource(R.drawable.uninstall_icon_normal);
            }else
            {
        	
        		if(!TextUtils.isEmpty(game.getIconUrl()))	
   		   {
   		   	   if (!game.getIconUrl().equals("0"))
   		   	   {
   		   			   // Without network the drawable loader is used; a non-null result must be a
   		   			   // BitmapDrawable for the cast below.
   		   			   Drawable img = new DrawableLoader().loadDrawable(game.getIconUrl(), new IconFallbackCallback(this));
		
   		   			   if( img != null)
   		   			   {
   		   			      Bitmap b = ((BitmapDrawable)img).getBitmap();
   		   				  iconView.setImageBitmap(AppIconLoader.convertIcon(b));
   		   			   }else
   		   				  	 {
   		                        	 iconView.setImageResource(R.drawable.uninstall_icon_normal);
   		   				  	 }
		
   		   	   }else
   		   		 iconView.setImageResource(R.drawable.uninstall_icon_normal);
   		   }else
   			iconView.setImageResource(R.drawable.uninstall_icon_normal);
        }
    	}
       
    	
    	titleView = (TextView) findViewById(R.id.game_recommend_title_textview);
    	titleView.setText(game.getName());
    	
    	detailView = (TextView) findViewById(R.id.game_recommend_detail_textview);
    	// An empty description shows "暂无".
    	if(!TextUtils.isEmpty(game.getDescription()))
    	 detailView.setText(Html.fromHtml(game.getDescription()));
    	else detailView.setText("暂无");
    	
    	versionView = (TextView) findViewById(R.id.game_recommend_version_textview);
    	// The version row is hidden entirely unless the game says to show it.
    	if(game.isVersionShown())
    	    versionView.setText("版本:" + game.getVersion());
    	else
    	  versionView.setVisibility(View.GONE);
    	
    	sizeView = (TextView) findViewById(R.id.game_recommend_size_textview);
    	screenshotList = (HorizontialListView) findViewById(R.id.game_recommend_image_listview);
    	
    	downloadButton = (Button) findViewById(R.id.game_recommend_download_button);
    	downloadButton.setOnClickListener(this);
    	startButton = (Button) findViewById(R.id.game_recommend_start_button);
    	startButton.setOnClickListener(this);
    	
    	// Only the matching button is made visible here and the other keeps its layout visibility;
    	// onResume sets both.
    	if(isInstalled(game.getPackageName()))
    	{
    		startButton.setVisibility(View.VISIBLE);
    	}else
    	{
    		downloadButton.setVisibility(View.VISIBLE);
    	}
    	
    	
    	String screenShots = game.getScreenshots();
    	
    	if(!TextUtils.isEmpty(screenShots))
    	{
    		// the part after the last "/" is the highest screenshot index
    		int index = screenShots.lastIndexOf("/");
    	 	// For "a/b/3", index points at the last "/" and n is 3, so four URLs, "a/b/0" through
    	 	// "a/b/3", are built. The text after the last "/" must parse as an int.
    	 	int n = Integer.valueOf(screenShots.substring(index + 1));
    	 	ScreenshotLoadCallback  	adapter;
    	 	List urls = new ArrayList();
			for(int i = 0; i <= n; i++)
			{
				
				String prefix = screenShots.substring(0, index + 1);
				String url = prefix + i;
				urls.add(url);
				// Each pass builds a new adapter over the same growing list and sets it, so the
				// adapter set last holds all n + 1 URLs.
				adapter= new ScreenshotLoadCallback(this,urls);
				screenshotList.setListAdapter(adapter);
				
    	 	}
    	}else
    	{
    		// Without a screenshot string the strip is hidden.
    		screenshotList.setVisibility(View.GONE);
    	}
    	
   
    	
	}

	
	/**
	 * getPackageInfo throws NameNotFoundException for unknown packages, which maps to false; any
	 * returned info counts as installed.
	 */
	private boolean isInstalled(String packageName)
	{
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		
		return packageInfo != null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both buttons are set explicitly here, so returning after an install or uninstall swaps
		// them.
		if(isInstalled(game.getPackageName()))
	    	{
	    		startButton.setVisibility(View.VISIBLE);
	    		downloadButton.setVisibility(View.GONE);
	    	}else
	    	{
	    		downloadButton.setVisibility(View.VISIBLE);
	    		startButton.setVisibility(View.GONE);
	    	}
		a.b(this);
	}


	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		case R.id.game_recommend_start_button:
			 String pkg = game.getPackageName();
		    	
			 PackageInfo pkgInfo;
			 PackageManager   packageManager=getPackageManager(); 
			try {
				// The package is looked up again; if it has gone since the button showed, the
				// exception is printed and nothing starts.
				pkgInfo = packageManager.getPackageInfo(pkg, 0);
			
			 Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
    			resolveIntent.setPackage(pkgInfo.packageName);
	    		List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);

	    		// Uses the first ACTION_MAIN activity of the package, if there is one.
	    		ResolveInfo ri = apps.isEmpty() ? null : apps.get(0);
	    		
	    		if (ri != null ) {
	    		  String packageName = ri.activityInfo.packageName;
	    		  String className = ri.activityInfo.name;

	    		    // The launch intent names the component directly, so only the chosen activity
	    		    // receives it.
	    		    Intent intent = new Intent(Intent.ACTION_MAIN);
	    		    // 设置ComponentName参数1:packagename参数2:MainActivity路径
	    		    ComponentName cn = new ComponentName(packageName, className);
	    		  

	    		    intent.setComponent(cn);
	    		    startActivity(intent);
	    		}
		    	   
			} catch (PackageManager.NameNotFoundException e) {
				
				e.printStackTrace();
			}
	    
			
	    		
			break;
			
		case R.id.game_recommend_download_button:
			
			// Opens a market search for the package id; if no app handles the market scheme,
			// startActivity throws and a toast is shown instead.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pname:"+game.getPackageName()));
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "未找到电子市场，暂时无法下载 :((", Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}
		
	}
	 
}
