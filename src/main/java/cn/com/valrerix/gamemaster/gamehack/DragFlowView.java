package cn.com.valrerix.gamemaster.gamehack;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.valrerix.gamemaster.R;

/**
 * The small floating icon left over the game while the modifier panel is hidden. It can be
 * dragged around its window; a tap that does not move counts as a click.
 */
public class DragFlowView extends ImageView {

    private final WindowManager windowManager;
    private float downX, downY;
    private int startX, startY;
    private boolean moved;

    public DragFlowView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setImageResource(R.drawable.flow_small);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!(params instanceof WindowManager.LayoutParams)) {
            return super.onTouchEvent(event);
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getRawX();
            downY = event.getRawY();
            startX = lp.x;
            startY = lp.y;
            moved = false;
            break;
        case MotionEvent.ACTION_MOVE:
            int dx = (int) (event.getRawX() - downX);
            int dy = (int) (event.getRawY() - downY);
            // a move of at most 20 pixels is still a tap
            if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
                moved = true;
            }
            if (moved) {
                lp.x = startX + dx;
                lp.y = startY + dy;
                windowManager.updateViewLayout(this, lp);
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                performClick();
            }
            return true;
        }
        return true;
    }
}
