/*
 * EditText that draws notebook-style ruled lines and a rounded border, then lets the superclass
 * draw the text on top. Every constructor applies the same fixed padding, because onDraw places
 * the first rule from the top padding plus the text size.
 */
package cn.com.valrerix.gamemaster.custorm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import cn.com.valrerix.gamemaster.R;

public class CustormNoteBookEditText extends EditText {
	private Context context;

	public CustormNoteBookEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initPadding();
	}

	public CustormNoteBookEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initPadding();
	}

	public CustormNoteBookEditText(Context context) {
		super(context);
		this.context=context;
		initPadding();
	}

	/**
	 * 设置padding
	 */
	private void initPadding() {
		//设置editText文字区域距离边框的左，上，右的间距，设置这些padding的目的在于需要按照文字行距
		//画出划线
		setPadding(15, 10, 15, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 获取行的高度
		int lineHeight = getLineHeight();
		// paint only sets stroke style and width and is used for the border; paint2 only carries
		// the underline colour.
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2);
		Paint paint2 = new Paint();
		// The colour resource is read as a string and parsed, so it must be in a form
		// Color.parseColor accepts, or it throws IllegalArgumentException.
		paint2.setColor(Color.parseColor(context.getString(R.color.text_underline_color)));
		// 开始横坐标
		int startX = getPaddingLeft();//左边padding
		// 开始纵坐标
		int startY = (int) (getPaddingTop() + getTextSize());//上边padding+字体的大小
		setGravity(Gravity.LEFT | Gravity.TOP);//将布局的重力属性设置在左上角
	
		    //getHeight()组件的高度
		    //getScrollY（） 返回组件在Y轴方向滚动的距离(初始显示在父组件可显示区域上面)
			//linecount是划线的行数
		int linecount = (int) ((float) (getHeight() + getScrollY()) / (startY + 2));//结果截断为int
 	linecount+=5;//设置无限行中的一部分行,保证editText的布局中有划线为止
		for (int i = 0; i < linecount; i++) {//逐行划线 每划一条线y坐标递增行高
			// Rules stop 9 px short of a right margin equal to the left padding.
			canvas.drawLine(startX, startY + 2, getWidth()-startX-9, startY + 2,
					paint2);//画一行下划线
			startY += lineHeight;//第二次划线y坐标至一个行高  第三次 第四次等递增 ，完成从上到下划线
		}
		// 方框左上和右下角摆放位置调整
		canvas.drawRoundRect(new RectF(getScrollX() + 2, getScrollY() + 2, getWidth()
				+ getScrollX(), getHeight() + getScrollY()), 3, 3, paint);

		//画布平移(0,0)
		canvas.translate(0, 0);

		//绘制文字
		super.onDraw(canvas);
	}
}
