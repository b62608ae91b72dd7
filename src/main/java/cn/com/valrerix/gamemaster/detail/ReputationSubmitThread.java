/*
 * Thread that reads the clicked view's text as the score and submits it for the fragment's channel
 * through addChannelScore. The returned value goes to the fragment's handler under code
 * 1305271347. Each of the three caught failure types instead posts a ReputationToastRunnable to
 * that handler.
 */
package cn.com.valrerix.gamemaster.detail;

import android.view.View;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.api.cache.ServiceHolder;
import cn.com.valrerix.gamemaster.network.exception.ApiException;

import java.io.IOException;

import org.apache.http.ParseException;

final class ReputationSubmitThread extends Thread {
    final ReputationClickListener owner;
    private final View view;

    ReputationSubmitThread(ReputationClickListener reputationClickListener, View view2) {
        this.owner = reputationClickListener;
        this.view = view2;
    }

    @Override
    public final void run() {
        // String.valueOf on a null text yields "null" rather than throwing.
        String valueOf = String.valueOf(((TextView) this.view).getText());
        try {
            // The returned object is sent unchanged; NewsHandler casts it to String for the count
            // text.
            this.owner.owner.handler.sendMessage(this.owner.owner.handler.obtainMessage(1305271347, ServiceHolder.getClient(this.owner.owner.activity).addChannelScore(this.owner.owner.channelId, valueOf)));
        } catch (ApiException e) {
            e.printStackTrace();
            this.owner.owner.handler.post(new ReputationToastRunnable(this));
        } catch (ParseException e2) {
            e2.printStackTrace();
            this.owner.owner.handler.post(new ReputationToastRunnable(this));
        } catch (IOException e3) {
            e3.printStackTrace();
            this.owner.owner.handler.post(new ReputationToastRunnable(this));
        }
    }
}
