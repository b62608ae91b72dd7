/*
 * SlidingDrawer that sizes itself from its handle, its content and topOffset. Both constructors
 * read orientation and topOffset straight from the XML attributes in the android namespace, so
 * attrs must not be null. onMeasure measures the handle first, gives the content whatever is left
 * along the sliding axis, then adds the pieces back up. The result is passed to
 * setMeasuredDimension without applying the spec mode.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 测量时考虑handle和topOffset的抽屉组件
 *
 */

public class CustormSlidingDrawer extends SlidingDrawer {
	private boolean vertical;//用于判断是水平还是垂直方向
	private int topOffset;//抽屉的topOffset属性
	
	/**
	 * 需要判断是水平方向还是垂直方向
	 */
	public CustormSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If the attribute is absent, orientation defaults to vertical and topOffset defaults to
		// 0.
		int orientation=attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);//获取SlidingDrawer的orientation属性
		//如果orientation的值为1表示垂直否则 为水平
		topOffset=attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","topOffset", 0);//获取SlidingDrawer的topOffset属性
		vertical=(orientation==SlidingDrawer.ORIENTATION_VERTICAL);//判断orientation的值是如果是ORIENTATION_VERTICAL(1竖着)就是true否则false
	}
	public CustormSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		int orientation=attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);
		topOffset=attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","topOffset", 0);
		vertical=(orientation==SlidingDrawer.ORIENTATION_VERTICAL);
	}
	
	/**
	 * 首先明确 Handle就是“把手”，content就是抽屉
	 * 根据handle的尺寸和topOffset测量content，并计算组件自身的宽高
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//根据Drawer是水平还是垂直方向测量handle和content
		int widthSpecMode=MeasureSpec.getMode(widthMeasureSpec);//宽度的测量模式
		int widthSpecSize=MeasureSpec.getSize(widthMeasureSpec);
		int hightSpeceMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize=MeasureSpec.getSize(heightMeasureSpec);
		
		View handle=getHandle();
		View content=getContent();
		
		// The handle is measured first because its measured size is subtracted from the space
		// offered to the content.
		measureChild(handle,widthMeasureSpec, heightMeasureSpec);
		int specWidthSize,specHeightSize;
		if(vertical){
			//抽屉的高度就是heightSpecSize减去抽屉开关的高和topOffset,抽屉宽就是widthMeasureSpec
			content.measure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(heightSpecSize-handle.getMeasuredHeight()-topOffset,hightSpeceMode));
			// Height is the sum along the axis. Width is the larger of the content and handle
			// widths, so a wide handle is never clipped.
			specHeightSize=handle.getMeasuredHeight()+topOffset+content.getMeasuredHeight();
			specWidthSize=content.getMeasuredWidth();
			if(handle.getMeasuredWidth()>specWidthSize){
				specWidthSize=handle.getMeasuredWidth();
			}
		}else{
			//抽屉的宽度就是widthSpecSize减去抽屉把手的宽和topOffset
			//测量抽屉内容
			content.measure(MeasureSpec.makeMeasureSpec(widthSpecSize-handle.getMeasuredWidth()-topOffset, widthSpecMode),heightMeasureSpec);
			// Width is handle + topOffset + content; height is the taller of the two.
			specWidthSize=handle.getMeasuredWidth()+topOffset+content.getMeasuredWidth();
			// Height is the larger of the content and handle heights.
			specHeightSize=content.getMeasuredHeight();
			if(handle.getMeasuredHeight()>specHeightSize){
				specHeightSize=handle.getMeasuredHeight();
			}
		}
		setMeasuredDimension(specWidthSize, specHeightSize);
	}
}
