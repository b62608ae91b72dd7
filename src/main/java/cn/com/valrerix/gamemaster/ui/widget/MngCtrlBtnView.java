/*
 * Bottom control bar with four buttons and a footer panel, inflated from one layout, that slides
 * in from and out to the bottom. Callers attach a click listener to each button, then choose one
 * of five fixed state codes with setState to decide which parts show. hideFooter and showFooter
 * change only the footer, until the next setState.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class MngCtrlBtnView extends RelativeLayout {
    private RelativeLayout firstButton;
    private RelativeLayout secondButton;
    private RelativeLayout thirdButton;
    private RelativeLayout fourthButton;
    private RelativeLayout footerPanel;
    /**
     * Loaded once and reused on each play call.
     */
    private Animation hideAnimation = null;
    private Animation showAnimation = null;
    private TextView firstLabel;
    private TextView secondLabel;
    private TextView thirdLabel;

    public MngCtrlBtnView(Context context) {
        super(context);
        initView(context);
    }

    public MngCtrlBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MngCtrlBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.mng_ctrl_btn, null), layoutParams);
        // Lookups go through this view, which works because the inflated tree was added as a child
        // just above.
        this.firstButton = ((RelativeLayout) findViewById(R.id.first_button));
        this.firstLabel = ((TextView) findViewById(R.id.first_label));
        this.secondButton = ((RelativeLayout) findViewById(R.id.second_button));
        this.secondLabel = ((TextView) findViewById(R.id.second_label));
        this.thirdButton = ((RelativeLayout) findViewById(R.id.third_button));
        this.thirdLabel = ((TextView) findViewById(R.id.third_label));
        this.fourthButton = ((RelativeLayout) findViewById(R.id.fourth_button));
        this.footerPanel = ((RelativeLayout) findViewById(R.id.footer_panel));
        this.showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
    }

    public final void playShowAnimation() {
        startAnimation(this.showAnimation);
    }

    public final void playHideAnimation() {
        startAnimation(this.hideAnimation);
    }

    public final void setFirstClickListener(View.OnClickListener listener) {
        this.firstButton.setOnClickListener(listener);
    }

    public final void setSecondClickListener(View.OnClickListener listener) {
        this.secondButton.setOnClickListener(listener);
    }

    public final void setThirdClickListener(View.OnClickListener listener) {
        this.thirdButton.setOnClickListener(listener);
    }

    public final void setFourthClickListener(View.OnClickListener listener) {
        this.fourthButton.setOnClickListener(listener);
    }

    public final void setFooterClickListener(View.OnClickListener listener) {
        this.footerPanel.setOnClickListener(listener);
    }

    /**
     * Changes only the footer; a later setState sets the footer again.
     */
    public final void hideFooter() {
        this.footerPanel.setVisibility(View.GONE);
    }

    public final void showFooter() {
        this.footerPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Each known code sets all five parts, and an unknown code changes nothing. Only the first
     * code relabels the second button and no code sets that label back, so the fast-back text
     * remains after switching to other states.
     */
    public final void setState(int state) {
        switch (state) {
            default:
                break;
            // Shows the first button and the second button, labelled fast back; the third, fourth
            // and footer are hidden.
            case 1311251344:
                this.thirdButton.setVisibility(View.GONE);
                this.firstButton.setVisibility(View.VISIBLE);
                this.secondButton.setVisibility(View.VISIBLE);
                this.secondLabel.setText(R.string.fast_back);
                this.fourthButton.setVisibility(View.GONE);
                this.footerPanel.setVisibility(View.GONE);
                break;
            // Shows the same buttons as the code above, but the second button keeps whatever label
            // it already has.
            case 1309041545:
                this.thirdButton.setVisibility(View.GONE);
                this.firstButton.setVisibility(View.VISIBLE);
                this.secondButton.setVisibility(View.VISIBLE);
                this.fourthButton.setVisibility(View.GONE);
                this.footerPanel.setVisibility(View.GONE);
                break;
            // Shows the first three buttons; the fourth and the footer are hidden.
            case 1309041546:
                this.thirdButton.setVisibility(View.VISIBLE);
                this.firstButton.setVisibility(View.VISIBLE);
                this.secondButton.setVisibility(View.VISIBLE);
                this.fourthButton.setVisibility(View.GONE);
                this.footerPanel.setVisibility(View.GONE);
                break;
            // Shows only the fourth button.
            case 1309041547:
                this.thirdButton.setVisibility(View.GONE);
                this.firstButton.setVisibility(View.GONE);
                this.secondButton.setVisibility(View.GONE);
                this.fourthButton.setVisibility(View.VISIBLE);
                this.footerPanel.setVisibility(View.GONE);
                break;
            // Shows the fourth button plus the footer panel; this is the only code that shows the
            // footer.
            case 1309041548:
                this.thirdButton.setVisibility(View.GONE);
                this.firstButton.setVisibility(View.GONE);
                this.secondButton.setVisibility(View.GONE);
                this.fourthButton.setVisibility(View.VISIBLE);
                this.footerPanel.setVisibility(View.VISIBLE);
        }
    }
}
