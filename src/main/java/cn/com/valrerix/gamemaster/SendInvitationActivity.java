/*
 * Posting screen for one game. onCreate reads the game name and id from the Intent, shortens the
 * name for the title bar and wires up the send button. A click trims the typed text, then either
 * runs SendInvitationTask with it or shows a toast asking for input.
 */
package cn.com.valrerix.gamemaster;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.utils.Logger;
import cn.com.valrerix.gamemaster.utils.TitleBarHelper;

import com.umeng.analytics.MobclickAgent;

/**
 * 发帖 Activity
 * 
 * 
 */
public class SendInvitationActivity extends Activity implements OnClickListener {

	private static String TAG = "SendInvitationActivity";

	// 发表帖子游戏名
	private String gameName;

	// 游戏ID
	int gameId;

	// 发送按钮
	private Button sendButton;

	// 用户输入的内容
	EditText contentEdit;

	// 发送帖子
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commnution_send_invitation_send_button:
			Logger.info(TAG, "输入");
			String content = contentEdit.getText().toString().trim();
			// Because the text is trimmed first, input made only of whitespace counts as empty and
			// gets the toast.
			if (!TextUtils.isEmpty(content)) {
				new SendInvitationTask(this).execute(new String[] { content });
			} else {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_invitation_layout);
		gameName = getIntent().getStringExtra("name");
		// gid is 0 when the extra is absent.
		gameId = getIntent().getIntExtra("gid", 0);
		// Names longer than five characters keep only their first four plus "...", so "abcdefg"
		// becomes "abcd...", while a five-character name stays whole.
		if (gameName.length() > 5) {
			gameName = gameName.substring(0, 4) + "...";
		}
		TitleBarHelper.setupTitleBar(this);
		TitleBarHelper.setTitle(this, gameName + "-发帖");
		contentEdit = (EditText) findViewById(R.id.send_invitation_content_editview);
		sendButton = (Button) findViewById(R.id.commnution_send_invitation_send_button);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
