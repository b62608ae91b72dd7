/*
 * A progress spinner and a message, inflated from one layout and added as this view's only child.
 * setLoading switches between a busy state and a load failure state.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class ListLoadingView extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView messageView;

    public ListLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListLoadingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_loading, null);
        this.progressBar = ((ProgressBar) view.findViewById(R.id.progress_bar));
        this.messageView = ((TextView) view.findViewById(R.id.loading_msg));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(13);
        addView(view, layoutParams);
    }

    /**
     * false does not mean finished: it hides the spinner and shows the load-more error text.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            this.progressBar.setVisibility(View.VISIBLE);
            setMessage(R.string.loading);
        } else {
            this.progressBar.setVisibility(View.GONE);
            setMessage(R.string.load_more_error);
        }
    }

    private void setMessage(int resId) {
        this.messageView.setText(resId);
    }
}
