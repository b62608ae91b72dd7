/*
 * Feedback form screen that reads a contact and a message, and sends them from a background thread
 * through the service layer. Blank content is caught locally and never reaches the network. Each
 * result, whether the call returned or threw, is posted to FeedbackHandler as message 0 with a
 * boolean "feedbackState". The handler then shows a toast, dismisses the progress dialog and
 * closes the screen on success.
 */
package cn.com.valrerix.gamemaster.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.ParseException;
import org.json.JSONException;

import java.io.IOException;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.network.exception.ApiException;

public class Feedback extends BaseActivity implements View.OnClickListener {

	private TextView backButton;
	private EditText contactEdit = null;
	private EditText contentEdit = null;
	/**
	 * Device model and system version are never assigned in this class, so they are submitted with
	 * their initial values.
	 */
	String deviceModel = "";
	String systemVersion = "";
	String contact = "";
	String content = "";
	/**
	 * Written on the UI thread and cleared in the worker's finally block, so it blocks a second
	 * submission while one is still running.
	 */
	boolean submitting;
	boolean feedbackSent;
	/**
	 * Built while the activity is constructed on the main thread, so it binds to the main looper
	 * and the worker thread can route UI work through it.
	 */
	Handler handler = new FeedbackHandler(this);;
	private Button submitButton;
	Context context;
	String  appVersion;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		context = this;
		// Null if the package lookup throws, and that null is what gets submitted.
		appVersion = getVersionName(context);

		backButton = (TextView) findViewById(R.id.icon);// 返回按钮
		contactEdit = (EditText) findViewById(R.id.email_edit); // email输入框
		contentEdit = (EditText) findViewById(R.id.content_edit);// 意见反馈输入框
		submitButton = (Button) findViewById(R.id.feedback_submit);// 提交按钮

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.feedback_submit:
			contact = contactEdit.getText().toString();
			content = contentEdit.getText().toString();
			// Content that is empty after trimming posts 0x77, and the handler shows the input
			// hint instead of sending.
			if (content == null || content.trim().equals("")) {
				Message msg = new Message();
				msg.what = 0x77;
				handler.sendMessage(msg);
			} else{

				// The dialog is shown before the submitting guard and is cancelable. Every what=0
				// reply dismisses it if it is still showing.
				progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.feedback_sending), true, true);
				if (!submitting) {
					submitting = true;

					// The network call runs off the main thread. Its outcome only reaches the UI
					// as a handler message.
					new Thread(new Runnable() {
						public void run() {
							try {
								feedbackSent = ServiceHolder.getService(context)
										.submitFeedback(appVersion,
										deviceModel, systemVersion, contact, content);
								Message message = new Message();
								// FeedbackHandler reads "feedbackState" under case 0, and a
								// missing key reads as false.
								message.getData().putBoolean("feedbackState",
										feedbackSent);
								message.what = 0;
								handler.sendMessage(message);

							} catch (ApiException e) {
								e.printStackTrace();
								postFeedbackFailed();
							} catch (ParseException e) {
								e.printStackTrace();
								postFeedbackFailed();
							} catch (JSONException e) {
								e.printStackTrace();
								postFeedbackFailed();
							} catch (IOException e) {
								e.printStackTrace();
								postFeedbackFailed();

							} finally {
								// Cleared in finally so a later tap can send again after a
								// failure. On an exception a failed result is posted so the
								// handler shows the error toast.
								submitting = false;
							}

						}
					}).start();

				}
			}



			break;
		case R.id.icon:
			finish();
			break;
		}

	}

	/**
	 * Posts the same message 0 shape as a normal reply, but with false, so every exception path
	 * ends in the error toast and the dialog dismissal.
	 */
	private void postFeedbackFailed() {
		Message message = new Message();
		message.getData().putBoolean("feedbackState", false);
		message.what = 0;
		handler.sendMessage(message);
	}

	/**
	 * Returns the installed package's version name, or null when the lookup throws.
	 */
	private static String getVersionName(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}
	/**
	 * On the first back press the progress dialog is dismissed if it is showing. The event is
	 * still passed to the superclass, so normal back handling continues.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	   if(progressDialog != null){
	    		   if(progressDialog.isShowing()){
	    			   progressDialog.dismiss();
	    		   }
	    	   }
	       }
	      return super.onKeyDown(keyCode, event); 
	    
	}
}
