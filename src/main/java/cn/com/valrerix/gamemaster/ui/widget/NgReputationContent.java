/*
 * Collects ten rating buttons from an inflated layout centred in this view and passes a single
 * click listener to all of them. release drops the button array and the context. After release,
 * setOnClickListener does nothing.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class NgReputationContent extends RelativeLayout {
   private Context context;
   private Button[] ratingButtons;

   public NgReputationContent(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.context = context;
      this.initViews();
   }

   public NgReputationContent(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.initViews();
   }

   public NgReputationContent(Context context) {
      super(context);
      this.context = context;
      this.initViews();
   }

   private void initViews() {
      View view = LayoutInflater.from(this.context).inflate(2130903131, null);
      // The array has a fixed length of ten, and each slot must hold a button found in the layout,
      // or setOnClickListener fails on that slot.
      this.ratingButtons = new Button[10];
      this.ratingButtons[0] = (Button)view.findViewById(2131427754);
      this.ratingButtons[1] = (Button)view.findViewById(2131427753);
      this.ratingButtons[2] = (Button)view.findViewById(2131427752);
      this.ratingButtons[3] = (Button)view.findViewById(2131427751);
      this.ratingButtons[4] = (Button)view.findViewById(2131427750);
      this.ratingButtons[5] = (Button)view.findViewById(2131427748);
      this.ratingButtons[6] = (Button)view.findViewById(2131427747);
      this.ratingButtons[7] = (Button)view.findViewById(2131427746);
      this.ratingButtons[8] = (Button)view.findViewById(2131427745);
      this.ratingButtons[9] = (Button)view.findViewById(2131427744);
      RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the full-width, wrap-height
      // panel vertically in this view.
      params.addRule(13);
      this.addView(view, params);
   }

   @Override
   public void setOnClickListener(OnClickListener listener) {
      // The listener is attached to every button, not to this container. The null check turns the
      // call into a no-op once release has run.
      if(this.ratingButtons != null) {
         for(int index = 0; index < this.ratingButtons.length; ++index) {
            this.ratingButtons[index].setOnClickListener(listener);
         }

      }
   }

   /**
    * The inflated views stay attached to this layout; only this object's references to the buttons
    * and the context are cleared.
    */
   public final void release() {
      this.ratingButtons = null;
      this.context = null;
   }
}
