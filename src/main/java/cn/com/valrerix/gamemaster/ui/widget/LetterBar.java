/*
 * Draws a strip of 27 index letters, "#" then A to Z, and turns a finger sliding along it into
 * letter selections. Each touch maps its vertical position to one letter. The letter listener
 * hears only changes of letter, and the touch-state listener hears whether a finger is on the bar.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class LetterBar extends LinearLayout implements View.OnTouchListener {
    private static final String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnTextListener letterListener;
    private String lastLetter;
    private OnToggleListener touchStateListener;

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LetterBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Weight 1 on each letter gives all 27 an equal share of the bar's length, which the even
        // division in onTouch relies on.
        layoutParams.weight = 1;

        for (int i = 0; i < letters.length; i++) {
            TextView textView = (TextView) layoutInflater.inflate(R.layout.letter, null);
            textView.setText(letters[i]);
            addView(textView, i, layoutParams);
        }

        setOnTouchListener(this);
    }

    public final void setLetterListener(OnTextListener listener) {
        letterListener = listener;
    }

    public final void setTouchStateListener(OnToggleListener listener) {
        touchStateListener = listener;
    }

    /**
     * The touch-state listener is called without a null check, so it must be set before the bar
     * can receive touches. Returning true keeps the rest of each gesture coming here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Map the touch position to the letter under the finger
        int i = (int) (ev.getY() / getHeight() * letters.length);

        // The cast truncates toward zero, so a point slightly above the top still maps to index 0:
        // y = -10 on a 540 px bar gives -0.5. Only points farther out, or at or past the bottom,
        // count as off the bar; y = 100 gives 5.0, which is "E".
        if ((i < 0) || (i >= letters.length)) {
            touchStateListener.onToggle(false);
        } else {
            String letter = letters[i];

            // Only a change of letter is reported, so a finger held within one letter fires once.
            if (!letter.equals(lastLetter)) {
                lastLetter = letter;

                if (letterListener != null) {
                    letterListener.onText(letter);
                }
            }

            // Codes 0 and 2 are press and move, and 1 is release. Release clears lastLetter so
            // that the same letter is reported again on the next touch.
            switch (ev.getAction()) {
                default:
                    break;
                case 1:
                    lastLetter = null;
                    touchStateListener.onToggle(false);
                    break;
                case 0:
                case 2:
                    touchStateListener.onToggle(true);
                    break;
            }
        }

        return true;
    }
}
