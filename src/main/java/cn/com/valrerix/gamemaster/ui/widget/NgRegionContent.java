/*
 * Shows a region detail panel by inflating a layout that fills this view and keeping references to
 * its icon, text fields, list, empty-state text and loading bar. Each text setter joins a string
 * resource with the caller's value before showing it. showLoading and showEmptyText switch the
 * loading bar and the empty text as a pair, while hideLoading changes only the bar. Callers fill
 * the list through the ListView returned by getRegionList.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.downjoy.libcore.widget.RecyclingImageView;

public class NgRegionContent extends RelativeLayout {
   private Context context;
   private RecyclingImageView iconImage;
   private TextView countText;
   private TextView codeText;
   private TextView dateText;
   private TextView sizeText;
   private TextView descText;
   private View clickArea;
   private ListView regionList;
   private TextView emptyText;
   private ProgressBar loadingBar;

   public NgRegionContent(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.context = context;
      this.initViews();
   }

   public NgRegionContent(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      this.initViews();
   }

   public NgRegionContent(Context context) {
      super(context);
      this.context = context;
      this.initViews();
   }

   private void initViews() {
      View view = LayoutInflater.from(this.context).inflate(2130903129, null);
      this.iconImage = (RecyclingImageView)view.findViewById(2131427720);
      this.countText = (TextView)view.findViewById(2131427737);
      this.codeText = (TextView)view.findViewById(2131427732);
      this.dateText = (TextView)view.findViewById(2131427733);
      this.sizeText = (TextView)view.findViewById(2131427735);
      this.descText = (TextView)view.findViewById(2131427736);
      this.clickArea = view.findViewById(2131427738);
      this.regionList = (ListView)view.findViewById(2131427741);
      this.loadingBar = (ProgressBar)view.findViewById(2131427387);
      this.emptyText = (TextView)view.findViewById(2131427390);
      // MATCH_PARENT in both directions makes the inflated panel fill this container.
      this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
   }

   public final RecyclingImageView getIconImage() {
      return this.iconImage;
   }

   public final ListView getRegionList() {
      return this.regionList;
   }

   public final TextView getEmptyText() {
      return this.emptyText;
   }

   /**
    * Unlike showEmptyText, this method also sets the message, text size, top drawable and colour,
    * and it clears any click listener. It leaves the loading bar as it is.
    */
   public final void styleEmptyText() {
      if(this.emptyText != null) {
         this.emptyText.setVisibility(View.VISIBLE);
         this.emptyText.setText(2131296672);
         this.emptyText.setTextSize(20.0F);
         this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 2130837795, 0, 0);
         this.emptyText.setTextColor(this.getResources().getColor(2131099662));
         this.emptyText.setOnClickListener(null);
      }
   }

   public final void setCountText(String text) {
      // Here the value comes first and the resource string is appended after it, the reverse of
      // the other setters. A null value displays as "null" followed by the suffix.
      String suffix = this.context.getResources().getString(2131296393);
      this.countText.setText((new StringBuilder(String.valueOf(text))).append(suffix).toString());
   }

   public final void setCodeText(String text) {
      String prefix = this.getContext().getResources().getString(2131296395);
      // Only the first two characters of the value are kept, so "AB123" displays as the prefix
      // plus "AB". A value shorter than two characters throws StringIndexOutOfBoundsException, and
      // null throws NullPointerException.
      this.codeText.setText((new StringBuilder(String.valueOf(prefix))).append(text.substring(0, 2)).toString());
   }

   public final void setDateText(String text) {
      String prefix = this.getContext().getResources().getString(2131296396);
      this.dateText.setText((new StringBuilder(String.valueOf(prefix))).append(text).toString());
   }

   public final void setSizeText(String text) {
      String prefix = this.getContext().getResources().getString(2131296328);
      this.sizeText.setText((new StringBuilder(String.valueOf(prefix))).append(text).toString());
   }

   public final void setDescText(String text) {
      String prefix = this.getContext().getResources().getString(2131296397);
      // Only the first ten characters are kept, so "abcdefghijkl" displays as the prefix plus
      // "abcdefghij". A value shorter than ten characters throws StringIndexOutOfBoundsException.
      this.descText.setText((new StringBuilder(String.valueOf(prefix))).append(text.substring(0, 10)).toString());
   }

   public final void setClickAreaListener(OnClickListener listener) {
      this.clickArea.setOnClickListener(listener);
   }

   /**
    * The empty text's visibility is not changed, so whatever state it was in remains.
    */
   public final void hideLoading() {
      this.loadingBar.setVisibility(View.GONE);
   }

   public final void showLoading() {
      this.loadingBar.setVisibility(View.VISIBLE);
      this.emptyText.setVisibility(View.GONE);
   }

   public final void showEmptyText() {
      this.emptyText.setVisibility(View.VISIBLE);
      this.loadingBar.setVisibility(View.GONE);
   }
}
