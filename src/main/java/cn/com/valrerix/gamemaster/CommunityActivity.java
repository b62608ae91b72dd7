/*
 * Shows a paged list of community questions for one game and lets the user search them or open a
 * screen to post a new one. onCreate wires the list, footer, buttons and title bar, then starts
 * QuestionLoadTask for the first page. onScroll records the last visible position; when scrolling
 * stops on the footer, no load is in progress and more data is expected, the offset grows by 10
 * and the next page is requested. The loading and hasMore flags gate those requests, and nothing
 * in this class sets them.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.a.AnswerAdapter;
import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommunityActivity extends Activity implements OnClickListener ,OnScrollListener  {

    static final String TAG = CommunityActivity.class.getName();
     /**
      * Game id from the "gid" extra, 0 when absent; it is passed on to the posting screen.
      */
     int gid;
     
     ListView listView;
     List questions;
     List items;
 		AnswerAdapter adapter ;
 		
 		private Button createButton;
 		private EditText searchEditText;
 		private Button searchButton;
 		TextView emptyView;
 		View footerView;
 		
 		private int lastVisible = 0;
	    private int	visibleCount;
	    boolean hasMore = true;
	    /**
	     * Start position of the most recent page request; it moves in steps of 10.
	     */
	    int offset = 0;
	    boolean loading = false;
	    private OnScrollListener scrollListener = new QuestionScrollListener(this);
	    
	    
	    /**
	     * Holds the most recently created instance; the footer is inflated and toasts are shown
	     * through it.
	     */
	    static Activity currentActivity ;
	    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        setContentView(R.layout.community_layout);
         questions = new LinkedList();
         items = new ArrayList();
         gid = getIntent().getIntExtra("gid", 0);
         String title = getIntent().getStringExtra("name");
         // The "name" extra must be present. Names over three characters are cut to three plus
         // "..." and "问答", so a five-character name keeps its first three; shorter names get
         // "游戏问答" appended.
         if(title.length() > 3)
         	title = title.substring(0,3) + "..." + "问答";
         else
         title = title + "游戏问答";
         emptyView = (TextView) findViewById(R.id.communtion_show_no_data_textivew);
	        footerView = View.inflate(currentActivity,R.layout.commucation_footer_layout, null);
	        listView = (ListView) findViewById(R.id.listview_commuity_question);
 		
	        listView.setOnScrollListener(this);
	        // The footer stays hidden until onScrollStateChanged requests a further page.
	        footerView.setVisibility(View.GONE);
	       listView.addFooterView(footerView);
	       
         createButton = (Button) this.findViewById(R.id.community_create_new_talk_subject);
         createButton.setOnClickListener(this);
 		
         searchEditText = (EditText) findViewById(R.id.commution_hidden_seach_editview);
         searchButton = (Button) findViewById(R.id.commution_hidden_seach_button);
         searchButton.setOnClickListener(this);
        TitleBarHelper.initTitleBar(this);
        TitleBarHelper.setTitle(this, title);
        TitleBarHelper.setActionListener(currentActivity, new ReloadListener(this));
        // 10 + offset is added as ints before becoming a string, so with offset 0 the task gets
        // "0" and "10".
        new QuestionLoadTask(this,0,true).execute(0+"",10 + offset+"");
    }


	@Override
    protected void onPause() {
    	super.onPause();
    	a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}




	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.community_create_new_talk_subject:
		{
			// Passes on the same gid and name extras this screen was opened with.
			Intent intent = new Intent(this,SendInvitationActivity.class);
			intent.putExtra("gid", gid);
			intent.putExtra("name",getIntent().getStringExtra("name"));
			startActivity(intent);
		}
			break;
			
		case R.id.commution_hidden_seach_button:
			
			String keywords = searchEditText.getText().toString();
			// An empty keyword shows a toast and starts no task; otherwise the search runs as task
			// mode 1 with the keyword first.
			if(!TextUtils.isEmpty(keywords))
			{
				new QuestionLoadTask(this,1,true).execute(keywords,1+"",0+"",20+"",0+"");
				
			}else
			{
				Toast.makeText(currentActivity, "请输入查询内容", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}




	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleCount = visibleItemCount;
		// For example, first visible 3 with 8 rows shown gives 10.
		lastVisible = firstVisibleItem + visibleItemCount -1;
	}




	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	
		// the footer view sits right after the adapter's last item
		int lastItem = adapter.getCount() - 1 + 1;
		
		// With 10 loaded items the footer is position 10, so the onScroll example (3 + 8 - 1 = 10)
		// triggers a load once scrolling stops.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE&& lastVisible==lastItem)
		{
			Logger.info("LOADMORE", "loading...");
			if(!loading && hasMore)
			{
				
				// The offset is raised before the request, so the first extra page asks for
				// "10","10" and the next for "20","10".
				offset += 10;
				footerView.setVisibility(View.VISIBLE);
				new QuestionLoadTask(this, 0, false).execute(offset+"",10+"");
			}
			
		}
		
	}
}
