/*
 * Acts as an on-screen keypad that edits whichever EditText has been set as its target. Each
 * ColorButton key inserts its own label at the target's cursor, backspace deletes the character
 * before the cursor, and a long press on backspace clears the field. When no target is set, every
 * key does nothing. saveState and restoreState copy the target, the listener and maxValue into and
 * out of a PanelSnapshot.
 */
package cn.com.valrerix.gamemaster.gamehack.ti;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.valrerix.gamemaster.R;

public class DigitPanelView extends LinearLayout implements View.OnClickListener {

	public DigitPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Listeners are attached after inflation, when the child buttons exist; each of these ids
		// must be present in the inflated layout.
		findViewById(R.id.button_digit0).setOnClickListener(this);
		findViewById(R.id.button_digit1).setOnClickListener(this);
		findViewById(R.id.button_digit2).setOnClickListener(this);
		findViewById(R.id.button_digit3).setOnClickListener(this);
		findViewById(R.id.button_digit4).setOnClickListener(this);
		findViewById(R.id.button_digit5).setOnClickListener(this);
		findViewById(R.id.button_digit6).setOnClickListener(this);
		findViewById(R.id.button_digit7).setOnClickListener(this);
		findViewById(R.id.button_digit8).setOnClickListener(this);
		findViewById(R.id.button_digit9).setOnClickListener(this);
		findViewById(R.id.button_comma).setOnClickListener(this);
		findViewById(R.id.button_minus).setOnClickListener(this);
		findViewById(R.id.button_dot).setOnClickListener(this);
		View backspace = findViewById(R.id.button_backspace);
		backspace.setOnClickListener(this);
		backspace.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				boolean ret = false;
				EditText edit = getTargetEdit();
				if (edit != null) {
					edit.setText("");
					// Returns true, consuming the long press, only when a target exists; otherwise
					// the press is left unconsumed.
					ret = true;
				}
				return ret;
			}
		});
	}
	
	public final EditText getTargetEdit() {
		return this.targetEdit;
	}
	
	public final void setTargetEdit(EditText editText) {
		this.targetEdit = editText;
	}
	
	@Override
	public void onClick(View v) {
		final EditText target = targetEdit;
		final int viewId = v.getId();
		switch (viewId) {
		case R.id.button_backspace:
			if (target != null) {
				if (!TextUtils.isEmpty(target.getText())) {
					// Deletes the single character left of the selection start: nothing happens at
					// position 0, and a range selection loses only that one character.
					if (target.getSelectionStart() > 0) {
						target.getEditableText().delete(target.getSelectionStart()-1, target.getSelectionStart());
					}
				}
			}
			break;
		default:
			// Only ColorButton views insert text, and the string inserted is the button's label.
			if (v instanceof ColorButton && target != null) {
				ColorButton btn = (ColorButton)v;
				CharSequence text = btn.getText();
				EditText edit = target;
				if (edit != null) {
					int index = edit.getSelectionStart();
					Editable editable = edit.getEditableText();
					// A cursor outside the text, or one at its end, appends the label; otherwise
					// the label goes in at the cursor, so "12|3" with 5 pressed becomes "1253".
					if (index < 0 || index >= editable.length()) {
						edit.append(text);
					} else {
						editable.insert(index, text);
					}
				}
			}
			break;
		}
	}
	
	public final void setMaxValue(int max) {
		this.maxValue = max;
	}
	
	public final void setInputListener(PanelAction listener) {
		this.inputListener = listener;
	}
	
	final PanelSnapshot saveState() {
		PanelSnapshot ss = new PanelSnapshot(this);
		ss.callback = this.inputListener; 
		// maxValue is stored in the snapshot's index field.
		ss.index = this.maxValue;
		ss.inputField = this.targetEdit;
		return ss;
	}
	
	final void restoreState(PanelSnapshot ss) {
		if (ss != null) {
			this.inputListener = ss.callback;
			this.targetEdit = ss.inputField;
			int index = ss.index;
			CharSequence title = ss.title;
			this.maxValue = index;
		}
	}
	

	
	private int maxValue = 2000;
	private PanelAction inputListener;
	private EditText targetEdit;
}
