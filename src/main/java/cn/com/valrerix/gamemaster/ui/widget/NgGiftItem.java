/*
 * Shows one gift row by inflating a layout into this RelativeLayout and passing text, progress and
 * click listeners through to the inflated child views. setGiftState either shows the clickable
 * action button or hides it and shows a status image. It chooses by looking up the RobState in a
 * table that is built lazily and maps each state to a case number. The child views are looked up
 * only in initViews, so every setter depends on the constructor having run it first.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.common.enums.RobState;
import com.downjoy.libcore.widget.RecyclingImageView;

public class NgGiftItem extends RelativeLayout {
   /**
    * Shared by all instances and null until the first getStateOrdinalMap call. The index is a
    * RobState ordinal and the value is a switch case number, where 0 means no case applies.
    */
   private static int[] stateOrdinalMap;
   private Context context;
   private RecyclingImageView giftImage;
   private TextView titleText;
   private TextView subtitleText;
   private ProgressBar progressBar;
   private TextView percentText;
   private ImageView actionButton;
   private ImageView statusImage;

   public NgGiftItem(Context context) {
      super(context);
      this.context = context;
      this.initViews();
   }

   public NgGiftItem(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.initViews();
   }

   private void initViews() {
      View view = LayoutInflater.from(this.context).inflate(2130903128, null);
      this.giftImage = (RecyclingImageView)view.findViewById(2131427720);
      this.titleText = (TextView)view.findViewById(2131427721);
      this.progressBar = (ProgressBar)view.findViewById(2131427723);
      this.percentText = (TextView)view.findViewById(2131427724);
      this.subtitleText = (TextView)view.findViewById(2131427726);
      this.actionButton = (ImageView)view.findViewById(2131427727);
      this.statusImage = (ImageView)view.findViewById(2131427728);
      this.setBackgroundColor(this.context.getResources().getColor(2131099656));
      this.addView(view);
   }

   public final RecyclingImageView getGiftImage() {
      return this.giftImage;
   }

   public final void setTitleText(String text) {
      this.titleText.setText(text);
   }

   public final ImageView getActionButton() {
      return this.actionButton;
   }

   public final void setSubtitleText(String text) {
      this.subtitleText.setText(text);
   }

   /**
    * The percent sign is appended after the value, so "42" displays as "42%". Because
    * String.valueOf is used, a null argument displays as "null%".
    */
   public final void setPercentText(String text) {
      TextView target = this.percentText;
      StringBuilder builder = (new StringBuilder(String.valueOf(text))).append("%");
      target.setText(builder.toString());
   }

   public final void setActionClickListener(OnClickListener listener) {
      this.actionButton.setOnClickListener(listener);
   }

   public final void setProgress(int progress) {
      this.progressBar.setProgress(progress);
   }

   /**
    * Only ROB keeps the action button visible. NONE, ROBBED and UNOPENED hide it and show the
    * status image with a different drawable for each state. A state with no table entry reads 0,
    * falls to default and leaves both views unchanged. A null state throws on ordinal().
    */
   public final void setGiftState(RobState state) {
      switch(getStateOrdinalMap()[state.ordinal()]) {
      case 1:
         this.actionButton.setVisibility(View.VISIBLE);
         this.statusImage.setVisibility(View.GONE);
         return;
      case 2:
         this.actionButton.setVisibility(View.GONE);
         this.statusImage.setVisibility(View.VISIBLE);
         this.statusImage.setImageResource(2130837791);
         return;
      case 3:
         this.actionButton.setVisibility(View.GONE);
         this.statusImage.setVisibility(View.VISIBLE);
         this.statusImage.setImageResource(2130837792);
         return;
      case 4:
         this.actionButton.setVisibility(View.GONE);
         this.statusImage.setVisibility(View.VISIBLE);
         this.statusImage.setImageResource(2130837793);
         return;
      default:
      }
   }

   // Lazily builds the table mapping RobState ordinals to switch cases.
   private static int[] getStateOrdinalMap() {
      int[] cached = stateOrdinalMap;
      if(stateOrdinalMap != null) {
         return cached;
      } else {
         // The table is sized from values(), so every ordinal is a valid index, and any slot not
         // assigned below stays 0.
         int[] map = new int[RobState.values().length];

         // Each assignment has its own catch, so a constant that is missing at run time leaves
         // only its own slot at 0 and does not stop the rest of the table from being built.
         try {
            map[RobState.NONE.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[RobState.ROB.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[RobState.ROBBED.ordinal()] = 3;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         try {
            map[RobState.UNOPENED.ordinal()] = 4;
         } catch (NoSuchFieldError ignored) {
            ;
         }

         // The field is assigned only after every slot is filled, so a later call that finds it
         // non-null gets a complete table.
         stateOrdinalMap = map;
         return map;
      }
   }
}
