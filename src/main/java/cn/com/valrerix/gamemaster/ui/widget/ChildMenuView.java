/*
 * Shows a game's action menu as a dimmed full-screen overlay. Its item buttons fly out from a
 * center point onto an arc and fly back in when the menu collapses. configure stores the center,
 * radius, icon size and listener; the first onDraw then sizes the icon and shifts the center.
 * bindApp chooses which items apply to the given app, places them on the arc and starts the
 * fly-out. A tap on an item hides the overlay and then accelerates or launches the game, passes
 * the app to the share listener, or opens an info screen at a chosen tab. The arc geometry, the
 * visible item list and the current instance are static, so every instance shares them.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;
import cn.com.valrerix.gamemaster.custorm.GameAccelerateToast;
import cn.com.valrerix.gamemaster.modul.App;
import cn.com.valrerix.gamemaster.ui.GameInfoActivity;
import cn.com.valrerix.gamemaster.ui.NgGameInfoActivity;
import cn.com.valrerix.gamemaster.util.AppUtils;
import cn.com.valrerix.gamemaster.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class ChildMenuView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set to the most recently constructed menu. bindApp, the animation listeners and onClick
     * reach the menu through it.
     */
    static ChildMenuView instance = null;

    private App app;
    private ViewGroup centerView;
    private ViewGroup accelerateItem;
    private ViewGroup detailsItem;
    private ViewGroup strategyItem;
    private ViewGroup evaluateItem;
    private ViewGroup extraItem;
    private ViewGroup actionItem;
    private ImageView iconView;
    private TextView titleView;

    /**
     * Angle in degrees of the first item, measured clockwise from straight up; angleStep is the
     * gap between neighbouring items. bindApp chooses both from the number of visible items.
     */
    private static double startAngle;
    private static double angleStep;
    /**
     * Arc center and radius in pixels. configure sets them only until the first onDraw, which also
     * moves centerX left by half the item background width.
     */
    private static int centerX = 0;
    private static int centerY = 0;
    private static double radius = 0.0D;

    /**
     * Children of the container that were visible at the last bindApp, in child order.
     * collapseMenu animates exactly this list.
     */
    private static List<ViewGroup> visibleItems = new ArrayList<ViewGroup>();
    private AppActionListener listener;
    private ViewGroup container;
    private TextView labelView;
    private Context context = null;
    /**
     * Becomes true on the first onDraw. After that, configure still stores the listener and size
     * but no longer changes the arc geometry.
     */
    private boolean sizeApplied = false;
    /**
     * Icon edge length in pixels, applied on the first draw; zero falls back to 72.
     */
    private int size;

    public ChildMenuView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ChildMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ChildMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Lets onDraw run for this layout; the one-time icon sizing and center adjustment depend
        // on it.
        setWillNotDraw(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the layout root's own params are not applied; the
        // full-size params passed to addView below are used instead.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.child_menu, null);
        this.accelerateItem = ((ViewGroup) view.findViewById(R.id.item_accelerate));
        this.detailsItem = ((ViewGroup) view.findViewById(R.id.item_details));
        this.strategyItem = ((ViewGroup) view.findViewById(R.id.item_strategy));
        this.evaluateItem = ((ViewGroup) view.findViewById(R.id.item_evaluate));
        this.extraItem = ((ViewGroup) view.findViewById(R.id.item_extra));
        this.actionItem = ((ViewGroup) view.findViewById(R.id.item_action));
        this.iconView = ((ImageView) view.findViewById(R.id.item_icon));
        this.titleView = ((TextView) view.findViewById(R.id.item_title));
        this.centerView = ((ViewGroup) view.findViewById(R.id.item_center));
        this.container = ((ViewGroup) view.findViewById(R.id.item_container));
        this.labelView = ((TextView) view.findViewById(R.id.label_accelerate));
        this.accelerateItem.setOnClickListener(this);
        this.detailsItem.setOnClickListener(this);
        this.strategyItem.setOnClickListener(this);
        this.evaluateItem.setOnClickListener(this);
        this.extraItem.setOnClickListener(this);
        this.actionItem.setOnClickListener(this);
        // Accelerate and action stay visible for every app. bindApp toggles only details,
        // strategy, evaluate and extra.
        this.accelerateItem.setVisibility(View.VISIBLE);
        this.actionItem.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        setBackgroundColor(getResources().getColor(android.R.color.black));
        addView(view, layoutParams);
        // Alpha 175 out of 255 dims the screen behind the menu while leaving it partly visible.
        getBackground().setAlpha(175);
        instance = this;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final ImageView getIconView() {
        return iconView;
    }

    /**
     * Places items from the static center and radius as they stand, so configure should come
     * first. With radius still 0, every item lands on the center point.
     */
    public final void bindApp(App app) {
        this.app = app;
        int strategyVisible;
        int detailsVisible;
        int evaluateVisible;
        int extraVisible;
        // An app with a channel id gets only details among these four items. Otherwise details is
        // hidden, evaluate and strategy follow the app's flags, and extra always shows.
        if (app.hasChannelId()) {
            detailsVisible = 1;
            strategyVisible = 0;
            evaluateVisible = 0;
            extraVisible = 0;
        } else {
            detailsVisible = 0;
            if (app.hasEvaluate()) {
                evaluateVisible = 1;
            } else {
                evaluateVisible = 0;
            }

            if (app.hasStrategy()) {
                strategyVisible = 1;
                extraVisible = 1;
            } else {
                strategyVisible = 0;
                extraVisible = 1;
            }
        }

        if (detailsVisible != 0) {
            detailsItem.setVisibility(View.VISIBLE);
        } else {
            detailsItem.setVisibility(View.GONE);
        }

        if (strategyVisible != 0) {
            strategyItem.setVisibility(View.VISIBLE);
        } else {
            strategyItem.setVisibility(View.GONE);
        }

        if (evaluateVisible != 0) {
            evaluateItem.setVisibility(View.VISIBLE);
        } else {
            evaluateItem.setVisibility(View.GONE);
        }

        if (extraVisible != 0) {
            extraItem.setVisibility(View.VISIBLE);
        } else {
            extraItem.setVisibility(View.GONE);
        }

        // Rebuilt from scratch on each bind. Hidden children also drop any fill-after animation
        // left over from an earlier fly-out or collapse.
        visibleItems.clear();

        // Reads the container of the most recent instance, which is this one unless another menu
        // was constructed later.
        RelativeLayout container = (RelativeLayout) instance.container;
        for (int childIndex = 0; childIndex < container.getChildCount(); childIndex++) {
            ViewGroup item = (ViewGroup) container.getChildAt(childIndex);

            if (item.getVisibility() == View.VISIBLE) {
                visibleItems.add(item);
            } else {
                item.clearAnimation();
            }
        }

        // Fewer items spread wider. Two items sit at 60 and 120 degrees, three at 45, 90 and 135,
        // four at 30, 70, 110 and 150, and five at 30 to 150 in steps of 30. Counts of 0, 1 and
        // more than 5 use the default of 60 and 60.
        switch (visibleItems.size()) {
            default:
                startAngle = 60.0D;
                angleStep = 60.0D;
                break;
            case 2:
                startAngle = 60.0D;
                angleStep = 60.0D;
                break;
            case 3:
                startAngle = 45.0D;
                angleStep = 45.0D;
                break;
            case 4:
                startAngle = 30.0D;
                angleStep = 40.0D;
                break;
            case 5:
                startAngle = 30.0D;
                angleStep = 30.0D;
                break;
        }

        // Uses the same preference and default as the accelerate branch in onClick, so the label
        // matches what a tap will do.
        if (PreferenceStore.getInstance(context).getBoolean("KEY_ACCELERATE_GAME", true)) {
            labelView.setText(R.string.accelerate_group);
            labelView.setPadding(5, 0, 5, 0);
        } else {
            labelView.setText(R.string.launch);
            labelView.setPadding(15, 0, 15, 0);
        }

        // Lay the visible items out on an arc around the center and fly them out from it
        for (int i = 0; i < visibleItems.size(); i++) {
            ViewGroup viewGroup = visibleItems.get(i);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();

            if (i == 0) {
                // The first item uses the same formula, applied at startAngle itself.
                param.leftMargin = (int) (centerX + radius * Math.sin(Math.toRadians(startAngle)));
                param.topMargin = (int) (centerY - radius * Math.cos(Math.toRadians(startAngle)));
            } else {
                // Past 90 degrees the code switches to the cos and sin of the excess, which gives
                // the same point as the first formula. For example, with 3 items, i = 2 gives 135
                // degrees, so left = centerX + 0.707 * radius and top = centerY + 0.707 * radius,
                // below and to the right of the center.
                double angle = i * angleStep + startAngle;
                if (angle <= 90) {
                    param.leftMargin = (int) (centerX + radius * Math.sin(Math.toRadians(angle)));
                    param.topMargin = (int) (centerY - radius * Math.cos(Math.toRadians(angle)));
                } else {
                    param.leftMargin = (int) (centerX + radius * Math.cos(Math.toRadians(angle - 90)));
                    param.topMargin = (int) (centerY + radius * Math.sin(Math.toRadians(angle - 90)));
                }
            }

            viewGroup.setLayoutParams(param);
            viewGroup.invalidate();
            // Each item starts offset back onto the center and animates to its new margin
            // position, so it seems to fly out from the center.
            TranslateAnimation animation = new TranslateAnimation(centerX - param.leftMargin, 0, centerY - param.topMargin, 0);

            animation.setFillAfter(true);
            animation.setDuration(750);
            // Items start 75 ms apart. With 4 items the last one starts at 225 ms and, lasting 750
            // ms, ends at 975 ms.
            animation.setStartOffset(i * 75);
            animation.setInterpolator(new OvershootInterpolator(2.0f));

            // Only the last item starts latest and so finishes last, so only its listener blocks
            // clicks on the menu view during the fly-out.
            if (i == visibleItems.size() - 1) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                        ChildMenuView.instance.setClickable(false);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        ChildMenuView.instance.setClickable(true);
                    }
                });
            }

            viewGroup.startAnimation(animation);
        }
    }

    /**
     * Reverses the fly-out: each item animates from its arc position back onto the center and,
     * with fill-after, stays there. With no visible items nothing runs and the menu stays visible.
     */
    public final void collapseMenu() {
        for (int i = 0; i < visibleItems.size(); i++) {
            ViewGroup viewGroup = visibleItems.get(i);
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
            TranslateAnimation animation = new TranslateAnimation(0, centerX - param.leftMargin, 0, centerY - param.topMargin);

            animation.setFillAfter(true);
            animation.setDuration(150);
            // Delays run in reverse order as (count - i + 1) * 35 ms. With 3 items, item 2 starts
            // at 70 ms, item 1 at 105 ms and item 0 at 140 ms, so item 0 ends last.
            animation.setStartOffset((visibleItems.size() - i + 1) * 35);
            animation.setInterpolator(new AnticipateInterpolator(2.0f));

            // Item 0 finishes last, so its end hides the whole menu and restores clicking.
            if (i == 0) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationStart(Animation animation) {
                        ChildMenuView.instance.setClickable(false);
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        ChildMenuView.instance.setVisibility(View.INVISIBLE);
                        ChildMenuView.instance.setClickable(true);
                    }
                });
            }

            viewGroup.startAnimation(animation);
        }
    }

    /**
     * centerY sits half the action item's height above screenHeight, and centerX is half the
     * center view's measured width. Both read measured sizes, so they are 0 until those views have
     * been measured.
     */
    public final void configure(int screenHeight, double radius, int size, AppActionListener listener) {
        this.listener = listener;
        this.size = size;

        // Skipped after the first draw, so later calls keep the geometry that onDraw already
        // adjusted.
        if (!sizeApplied) {
            centerX = centerView.getMeasuredWidth() / 2;
            centerY = screenHeight - actionItem.getMeasuredHeight() / 2;
            this.radius = radius;
        }
    }

    @Override
    public void onClick(View v) {
        // The menu hides at once, before any action runs.
        instance.setVisibility(View.INVISIBLE);

        // Built up front for the branches that end in startActivity; the accelerate and action
        // branches return without using it.
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("GAME_OBJECT", app);

        switch (v.getId()) {
            // Any other id still starts the game info screen, but without a fragment position
            // extra.
            default:
                break;
            case R.id.item_accelerate:
                if (PreferenceStore.getInstance(context).getBoolean("KEY_ACCELERATE_GAME", true)) {
                    // In accelerate mode the accelerate toast runs for the package; otherwise the
                    // game is simply launched. In both cases no info screen opens.
                    new GameAccelerateToast(context, app.getPackageName(), (ViewGroup) findViewById(R.id.toast_layout_root));
                } else {
                    AppUtils.launchApp(context, app.getPackageName());
                }

                return;
            case R.id.item_action:
                // Without a listener, tapping share only hides the menu.
                if (listener != null) {
                    listener.shareApp(app);
                }

                return;
            case R.id.item_details:
                // Details alone goes to a different activity. Strategy reuses GameInfoActivity at
                // position 0, and evaluate and extra select positions 1 and 2.
                intent.setClass(context, NgGameInfoActivity.class);
                intent.putExtra("SHOW_FRAGMENT_POSITION", 0);
                break;
            case R.id.item_strategy:
                intent.putExtra("SHOW_FRAGMENT_POSITION", 0);
                break;
            case R.id.item_evaluate:
                intent.putExtra("SHOW_FRAGMENT_POSITION", 1);
                break;
            case R.id.item_extra:
                intent.putExtra("SHOW_FRAGMENT_POSITION", 2);
                break;
        }

        context.startActivity(intent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs once, on the first draw after construction. It applies the icon size, moves the arc
        // center left by half the item background width, and locks the geometry against later
        // configure calls.
        if (!sizeApplied) {
            int borderWidth = getResources().getDrawable(R.drawable.game_item_default_bg).getIntrinsicWidth();

            if (size == 0) {
                size = 72;
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = layoutParams.width;
            iconView.setLayoutParams(layoutParams);
            // Integer halving: a background 73 px wide moves centerX left by 36 px.
            centerX -= borderWidth / 2;
            sizeApplied = true;
        }
    }
}
