/*
 * View that loops a six-frame waiting animation. The frames are decoded once in every constructor.
 * Each onDraw draws the current frame centred, advances a draw counter and invalidates itself, so
 * drawing repeats for as long as the view is drawn.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.valrerix.gamemaster.R;

public class CustormWatingDialogView extends View {
	private Bitmap[] frames;
	private int elapsed = 0;
	private Paint paint;
	private int frameIndex = 0;
	private Context context;
	public CustormWatingDialogView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		loadFrames();
	}
	public CustormWatingDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		loadFrames();
	}
	public CustormWatingDialogView(Context context) {
		super(context);
		this.context=context;
		loadFrames();
	}
	/**
	 * 把waiting的每一帧存到数组里
	 */
	private void loadFrames(){
		// The order in this array is the order in which the frames are shown.
		frames=new Bitmap[6];
		frames[0]=BitmapFactory.decodeResource(getResources(), R.drawable.waiting_dialog_one);
		frames[1]=BitmapFactory.decodeResource(getResources(), R.drawable.waiting_dialog_two);
		frames[2]=BitmapFactory.decodeResource(getResources(), R.drawable.waiting_dialog_three);
		frames[3]=BitmapFactory.decodeResource(getResources(), R.drawable.waiting_dialog_four);
		frames[4]=BitmapFactory.decodeResource(getResources(), R.drawable.waiting_dialog_five);
		frames[5]=BitmapFactory.decodeResource(getResources(), R.drawable.waiting_dialog_six);
		paint=new Paint();
		paint.setAntiAlias(true);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();//保存当前画布的初始状态
		Bitmap frame=frames[frameIndex];//取当前帧
		//按bitmap的宽高居中绘制
		canvas.drawBitmap(frame,getWidth()/2-frame.getWidth()/2,getHeight()/2-frame.getHeight()/2, paint);
		canvas.restore();//恢复到画布初始状态，重新开始画下一帧
		// elapsed grows by 10 per draw, so it is a multiple of 40 on every fourth draw.
		elapsed+=10;
		if(elapsed%40==0){//每绘制4次切换到下一帧
			frameIndex+=1;
			// After index 5 the animation wraps back to frame 0.
			if(frameIndex>=frames.length){
				frameIndex=0;
			}
		}
		// Invalidating from onDraw schedules the next draw, which is what keeps the animation
		// running.
		invalidate();//重绘 否则只画了一帧，不会接着画下一帧
	}
}
