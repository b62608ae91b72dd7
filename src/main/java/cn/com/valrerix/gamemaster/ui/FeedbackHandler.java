/*
 * Main-thread handler for Feedback. Message 0x77 shows the blank-input hint. Message 0 reads
 * "feedbackState", shows a success or error toast, finishes the activity on success and dismisses
 * the progress dialog.
 */
package cn.com.valrerix.gamemaster.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.valrerix.gamemaster.R;

final class FeedbackHandler extends Handler
{
	final Feedback feedback;

    FeedbackHandler(Feedback feedback)
    {
        super();
        this.feedback = feedback;
        
    }

    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 0x77:
        	Toast.makeText(feedback.context, feedback.getString(R.string.feedback_input_hint), Toast.LENGTH_SHORT).show();
        	break;
        // Both the success path and the failure path in Feedback post this code, so the dialog
        // dismissal below runs for every reply.
        case 0x000:
        	
        	if(msg.getData().getBoolean("feedbackState")){
        		Toast.makeText(feedback.context, feedback.getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
        		feedback.finish();
        	}else{
        		Toast.makeText(feedback.context, feedback.getString(R.string.feedback_error), Toast.LENGTH_SHORT).show();
        	}
        	
        	// The progress dialog is shown before the worker thread starts, so it is already set
        	// when a what=0 message arrives.
        	if(feedback.progressDialog.isShowing()){
        		feedback.progressDialog.dismiss();
        	}
        	break;

        	
        }
        super.handleMessage(msg);
    }
	
}
