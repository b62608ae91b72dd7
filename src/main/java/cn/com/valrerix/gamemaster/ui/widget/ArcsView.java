/*
 * Draws one arc, using the start angle, sweep angle, bounds and paint held in its fields, over a
 * transparent fill.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcsView extends View {

    private float startAngle;
    private float sweepAngle;
    /**
     * The Paint and RectF are created once and reused on every draw, so onDraw allocates nothing.
     */
    private Paint paint = new Paint();
    private RectF bounds = new RectF();

    public ArcsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ArcsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // With useCenter set to false, the arc is not joined to the oval's center. Angles are in
        // degrees, starting at three o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
    }


}
