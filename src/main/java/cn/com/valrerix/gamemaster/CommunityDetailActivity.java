/*
 * Shows one question with its answers and lets the user post an answer. The question comes either
 * as a serialized CommunityQuestion "model" extra or, when that is absent, as separate "title",
 * "q_id" and "did" extras. Either way the header views are filled and QuestionDetailTask is
 * started, with the question id passed only on the second path. The answer button sends non-empty
 * text through AnswerSubmitTask.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.a.AnswerAdapter;
import cn.com.valrerix.gamemaster.f.CommunityQuestion;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.a.a;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailActivity extends Activity implements OnClickListener {
	   CommunityQuestion model;
	   TextView emptyView;
     ListView answerList;
     private TextView questionContent;
     private TextView authorView;
     TextView timeView;
     TextView answerCountView;
     private EditText answerEditText;
     private Button answerButton;
     AnswerAdapter adapter;
     /**
      * Reply count shown in the header; it is still "0" when onCreate writes it.
      */
     String answerCount = "0";
     String emptyText = "";
     
     private List answers = new ArrayList();
     /**
      * Set to the newest instance in onCreate and used as the context for the adapter and for
      * toasts.
      */
     static Activity currentActivity; 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_detail_layout);
        
        currentActivity = this;
         questionContent = (TextView) findViewById(R.id.community_detail_question_content_textview);
         authorView = (TextView) findViewById(R.id.community_detail_question_people_textview);
         timeView = (TextView) findViewById(R.id.community_detail_question_time_textview);
         answerCountView = (TextView) findViewById(R.id.community_detail_question_answers_num);
         answerList = (ListView) findViewById(R.id.communtity_detail_listview);
         answerEditText = (EditText) findViewById(R.id.commution_detail_answer_content);
         answerButton = (Button) findViewById(R.id.commution_detail_answer_button);
         answerButton.setOnClickListener(this);
         emptyView = (TextView) findViewById(R.id.communtion_detail_no_data_textivew);
        adapter = new AnswerAdapter(answers,currentActivity); 	
         // The intent must carry extras; the "model" entry may be missing, which selects the
         // second path below.
         model = (CommunityQuestion) getIntent().getExtras().getSerializable("model");
        
        TitleBarHelper.initTitleBar(this);
        
        if(model != null)
        {
        	String title = model.getContent() ;
        	// Content longer than six characters is cut to its first five plus "...", so seven
        	// characters become five and "...".
        	if(title.length() > 6)
        	 title = title.substring(0, 5) + "...";
        	TitleBarHelper.setTitle(this, title);   	
        	// The full content, parsed as HTML, fills the body even though the title is shortened.
        	questionContent.setText(Html.fromHtml(model.getContent()));
        	String temp = model.getUserName();
        	if(temp != null)
        	{
        		if(temp.equals("null" + " "))
        		{
        		}
        	}
        	timeView.setText(model.getTime());
        	
        	authorView.setText("机油："+model.getDid());
        	answerCountView.setText("共"+answerCount+"条回复");
        	// On this path the detail task starts with no arguments.
        	new QuestionDetailTask(this).execute();
        }else
        {
        	String title = getIntent().getStringExtra("title");
        	questionContent.setText(title);
        	// On this path the limit is five: longer titles keep four characters plus "...".
        	if(title.length() > 5)
          	 title = title.substring(0, 4) + "...";
        	
        	TitleBarHelper.setTitle(this, title);   	
        	
        	// This second setText replaces the plain text set above with the HTML-parsed,
        	// untruncated "title" extra.
        	questionContent.setText(Html.fromHtml(getIntent().getStringExtra("title")));
        	String qId = getIntent().getStringExtra("q_id");
        	authorView.setText("机油:" + getIntent().getStringExtra("did"));
        	// The "q_id" extra is the task's only argument here.
        	new QuestionDetailTask(this).execute(qId);
        }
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
		case R.id.commution_detail_answer_button:
			
			String answerContent = answerEditText.getText().toString();
			// Empty text shows a toast instead of submitting.
			if(!TextUtils.isEmpty(answerContent))
			{
				new AnswerSubmitTask(this).execute(answerContent);
				
			}else
			{
				Toast.makeText(currentActivity, "请输入回答的内容", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}
      
}
