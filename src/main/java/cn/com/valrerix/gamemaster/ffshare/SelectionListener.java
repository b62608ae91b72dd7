/*
 * Listens to the history rows' checkboxes. It reads the row's ShareProgress from the checkbox tag
 * and adds it to or removes it from the adapter's selection. The activity's control bar is then
 * shown with its animation while anything is selected and hidden once the selection is empty. The
 * nav bar icon follows whether every item is selected.
 */
package cn.com.valrerix.gamemaster.ffshare;

import android.view.View;
import android.widget.CompoundButton;

import cn.com.valrerix.gamemaster.ffshare.user.ShareProgress;

final class SelectionListener implements CompoundButton.OnCheckedChangeListener {
    
    final HistoryAdapter adapter;
    
    SelectionListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        ShareProgress progess = (ShareProgress) buttonView.getTag();
        // A checkbox without a tag leaves the selection alone, but the bars are still synced.
        if (progess != null) {
            if (isChecked) {
                adapter.selectItem(progess);
            }
            else {
                adapter.deselectItem(progess);
            }
        }
        
        if (adapter.getSelectedCount() > 0) {
            if (adapter.activity.controlBar.getVisibility() == View.GONE || adapter.activity.controlBar.getVisibility() == View.INVISIBLE) {
                adapter.activity.controlBar.playShowAnimation();
                adapter.activity.controlBar.setVisibility(View.VISIBLE);
            }
        }
        else {
            if(adapter.activity.controlBar.getVisibility() == View.VISIBLE){
                adapter.activity.controlBar.playHideAnimation();
                adapter.activity.controlBar.setVisibility(View.GONE);
            }
        }
        
        if (adapter.isAllSelected()) {
            adapter.activity.navBar.setIconForState(true);
        }
        else {
            adapter.activity.navBar.setIconForState(false);
        }
    }
}
