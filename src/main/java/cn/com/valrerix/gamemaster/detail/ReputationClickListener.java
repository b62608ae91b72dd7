/*
 * Click handler for the score dialog content. It dismisses the dialog, releases the content, then
 * starts a ReputationSubmitThread with the clicked view, whose text becomes the score.
 */
package cn.com.valrerix.gamemaster.detail;

import android.view.View;

import cn.com.valrerix.gamemaster.apktask.Dialogs;
import cn.com.valrerix.gamemaster.ui.widget.NgReputationContent;

final class ReputationClickListener implements View.OnClickListener {
    final GameNewsFragment owner;
    private final NgReputationContent content;

    ReputationClickListener(GameNewsFragment gameNewsFragment, NgReputationContent ngReputationContent) {
        this.owner = gameNewsFragment;
        this.content = ngReputationContent;
    }

    @Override
    public final void onClick(View view) {
        Dialogs.dismissReputationDialog();
        this.content.release();
        // The clicked view, not the content, is passed on. The thread casts it to TextView, so a
        // click from any other view type throws ClassCastException there.
        new ReputationSubmitThread(this, view).start();
    }
}
