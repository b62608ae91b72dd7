/*
 * Bar with a back button, a title, a right button that shows either an icon or on/off status text,
 * a more button and a sub bar, all inflated from one layout. Callers set the title and click
 * listeners and choose which right-side parts show. Showing the more button also reveals the sub
 * bar.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class NavigationBar extends RelativeLayout {
    private ViewGroup rightButton;
    private TextView titleView;
    private TextView statusText;
    private ImageView iconView;
    private ViewGroup backButton;
    private ViewGroup moreButton;
    private RelativeLayout subBar;

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.nav_bar, null);
        this.backButton = ((ViewGroup) view.findViewById(R.id.nav_back));
        this.titleView = ((TextView) view.findViewById(R.id.nav_title));
        this.rightButton = ((ViewGroup) view.findViewById(R.id.nav_right));
        this.iconView = ((ImageView) view.findViewById(R.id.nav_right_icon));
        this.statusText = ((TextView) view.findViewById(R.id.nav_status));
        this.moreButton = ((ViewGroup) view.findViewById(R.id.nav_more));
        this.subBar = ((RelativeLayout) view.findViewById(R.id.nav_sub_bar));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(10);
        addView(view, layoutParams);
    }

    /**
     * Also called by setMoreVisibility whenever the more button is shown.
     */
    public final void setSubBarVisibility(int visibility) {
        this.subBar.setVisibility(visibility);
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    public final void setTitleResource(int resId) {
        this.titleView.setText(resId);
    }

    public final void setBackClickListener(View.OnClickListener listener) {
        this.backButton.setOnClickListener(listener);
    }

    public final void setRightClickListener(View.OnClickListener listener) {
        this.rightButton.setOnClickListener(listener);
    }

    public final void setMoreClickListener(View.OnClickListener listener) {
        this.moreButton.setOnClickListener(listener);
    }

    /**
     * Visibility of both buttons on the right (right and more); back and title stay.
     */
    public final void setMode(int visibility) {
        this.rightButton.setVisibility(visibility);
        this.moreButton.setVisibility(visibility);
    }

    /**
     * Hides only the right button; setMode and setMoreVisibility are what affect the more button.
     */
    public final void hideRight() {
        this.rightButton.setVisibility(View.GONE);
    }

    /**
     * 0 is View.VISIBLE, so showing the more button also shows the sub bar, while hiding it leaves
     * the sub bar as it was.
     */
    public final void setMoreVisibility(int visibility) {
        if (visibility == 0) {
            setSubBarVisibility(visibility);
        }
        this.moreButton.setVisibility(visibility);
    }

    public final void setIconResource(int resId) {
        this.iconView.setImageResource(resId);
    }

    /**
     * Swaps the right button's icon for the status text. Nothing in this class makes the icon
     * visible again; setIconResource and setIconForState change the image but not its visibility.
     */
    public final void showStatus() {
        this.statusText.setVisibility(View.VISIBLE);
        this.iconView.setVisibility(View.GONE);
    }

    /**
     * Sets only the text, not its visibility.
     */
    public final void setStatusText(boolean on) {
        if (on) {
            this.statusText.setText(R.string.on);
        } else {
            this.statusText.setText(R.string.off);
        }
    }

    public final TextView getStatusView() {
        return this.statusText;
    }

    /**
     * Chooses between the on and off pressed drawables by state. The image shows only while the
     * icon itself is visible.
     */
    public final void setIconForState(boolean on) {
        if (on) {
            this.iconView.setImageResource(R.drawable.window_on_btn_pressed);
        } else {
            this.iconView.setImageResource(R.drawable.window_off_btn_pressed);
        }
    }
}
