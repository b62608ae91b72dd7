/*
 * Course menu screen with three rows and a close button. Each row opens CourseDetailActivity with
 * two extras: "res", the address of a help page, and "intros", an introduction text from string
 * resources. The close button finishes the screen.
 */
package cn.com.valrerix.gamemaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.gamehack.CourseDetailActivity;

public class HackGameCourseBook extends Activity implements View.OnClickListener {
	
	private RelativeLayout  preciseCourseRow,fuzzyCourseRow,comboCourseRow;
	private TextView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       setContentView(R.layout.activity_hackgame_course);
	       preciseCourseRow = (RelativeLayout)findViewById(R.id.precise_search_rl);
	       fuzzyCourseRow = (RelativeLayout)findViewById(R.id.fuzzy_search_rl);
	       comboCourseRow = (RelativeLayout)findViewById(R.id.combo_search_rl);
	       closeButton = (TextView)findViewById(R.id.close_button);
	       
	       preciseCourseRow.setOnClickListener(this);
	       fuzzyCourseRow.setOnClickListener(this);
	       comboCourseRow.setOnClickListener(this);
	       closeButton.setOnClickListener(this);
	      
	}

	@Override
	public void onClick(View v) {
		// The three row cases differ only in the "res" address and the "intros" string they pass,
		// so a new course row needs its own id case with both extras.
		switch(v.getId()){
		case R.id.precise_search_rl:
			Intent preciseIntent = new Intent(this,CourseDetailActivity.class);
			// CourseDetailActivity reads the page to show from "res".
			preciseIntent.putExtra("res", "http://gamehelp.example/app/help/jingque.html");
			// "intros" carries localized text from resources rather than an inline string.
			preciseIntent.putExtra("intros", getResources().getString(R.string.jingque_intro));
			startActivity(preciseIntent);
			break;
		case R.id.fuzzy_search_rl:
			Intent fuzzyIntent = new Intent(this,CourseDetailActivity.class);
			fuzzyIntent.putExtra("res", "http://gamehelp.example/app/help/mohu.html");
			fuzzyIntent.putExtra("intros", getResources().getString(R.string.fuzzy_intro));
			startActivity(fuzzyIntent);
			break;
		case R.id.combo_search_rl:
			Intent comboIntent = new Intent(this,CourseDetailActivity.class);
			comboIntent.putExtra("res", "http://gamehelp.example/app/help/lianhe.html");
			comboIntent.putExtra("intros", getResources().getString(R.string.combo_intro));
			startActivity(comboIntent);
			break;
		// Close returns to the previous screen, and no result is set.
		case R.id.close_button:
			finish();
			break;
		}
		
	}
	
	

}
