/*
 * Handles taps on the channel's click area. If this channel's stored flag says a score was already
 * submitted, it only shows a toast. Otherwise it builds an NgReputationContent, attaches a
 * ReputationClickListener and opens it with Dialogs.showReputationDialog.
 */
package cn.com.valrerix.gamemaster.detail;

import android.view.View;

import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.ui.widget.NgReputationContent;
import cn.com.valrerix.gamemaster.util.PreferenceStore;
import cn.com.valrerix.gamemaster.util.ToastHelper;

final class ReputationButtonListener implements View.OnClickListener {
    final GameNewsFragment owner;

    private ReputationButtonListener(GameNewsFragment gameNewsFragment) {
        this.owner = gameNewsFragment;
    }

    ReputationButtonListener(GameNewsFragment gameNewsFragment, byte b) {
        this(gameNewsFragment);
    }

    @Override
    public final void onClick(View view) {
        // The flag defaults to false, so a channel never scored opens the dialog; NewsHandler sets
        // it after a successful submit.
        if (PreferenceStore.getInstance(this.owner.activity).getBoolean(GameNewsFragment.reputationKey(this.owner.channelId), false)) {
            ToastHelper.getInstance(this.owner.activity).showToast(2131296411);
            return;
        }
        NgReputationContent reputationContent = new NgReputationContent(this.owner.activity);
        reputationContent.setOnClickListener(new ReputationClickListener(this.owner, reputationContent));
        Dialogs.showReputationDialog(reputationContent);
    }
}
