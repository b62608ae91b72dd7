/*
 * Shows the keypad value in black text on the panel colour, with a key listener that accepts only
 * digits and the characters ". - , :".
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import cn.com.valrerix.gamemaster.R;

public class DisplayEditText extends EditText {

	
	static final char[] digitChars = "0123456789.-,:".toCharArray();
	
	
	public DisplayEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTextColor(Color.BLACK);
		this.setBackgroundColor(getResources().getColor(R.color.panelBgColor)); 
		setKeyListener(new NumberKeyListener() {
			// TYPE_NULL tells input methods to send raw key events only, and getAcceptedChars then
			// filters those events.
			public int getInputType() {
				return InputType.TYPE_NULL;
			}
            protected char[] getAcceptedChars() {
                return DisplayEditText.digitChars;
            }
        });
		this.setFocusable(true);
	}
	
}
