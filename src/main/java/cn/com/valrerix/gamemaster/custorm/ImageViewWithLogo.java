/*
 * ImageView that draws a badge bitmap near its top-left corner over the image while showLogo is
 * set. The flag is false until setShowLogo is called.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.valrerix.gamemaster.R;

public class ImageViewWithLogo extends ImageView {

	private boolean showLogo=false;
	
	public ImageViewWithLogo(Context context) {
		super(context);
	}
	public ImageViewWithLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public ImageViewWithLogo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	/**
	 * Does not invalidate, so the change only shows on the next redraw.
	 */
	public final void setShowLogo(boolean showLogo){
		this.showLogo=showLogo;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showLogo){
			// The badge is decoded again on every draw while the flag is on.
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.show_new);
			// x -2 places the badge slightly past the left edge.
			canvas.drawBitmap(bitmap, -2, 5, new Paint());
		}
	}
	
	
	
}
