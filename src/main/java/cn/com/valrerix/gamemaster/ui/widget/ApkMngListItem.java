/*
 * Provides a list row for an APK entry. The row inflates item_apk_list into itself and keeps
 * references to the icon, the name, size, date and count texts, and the checkbox. An adapter fills
 * the row through setters and reads the icon and checkbox through getters. Size and date get a
 * string-resource prefix and are skipped when empty. The version name and the date share one view.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

import com.downjoy.libcore.widget.RecyclingImageView;

public class ApkMngListItem extends RelativeLayout {


    private RecyclingImageView icon;
    private TextView nameView;
    private TextView sizeView;
    private TextView dateView;
    private TextView countView;
    private CheckBox checkBox;

    public ApkMngListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    public ApkMngListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ApkMngListItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * All three constructors call this, so every field is set no matter how the row is created.
     */
    private void initViews(Context context) {

        // FILL_PARENT in both directions makes the inflated layout fill the whole row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and added with the params above, so those params
        // replace the size set on the layout's root.
        View v = inflater.inflate(R.layout.item_apk_list, null);
        addView(v, params);

        // These lookups search this row's tree, which now holds the inflated layout, so they must
        // run after addView.
        icon=(RecyclingImageView)findViewById(R.id.apk_icon);
        nameView = (TextView) findViewById(R.id.apk_name);
        sizeView = (TextView) findViewById(R.id.apk_size);
        dateView = (TextView) findViewById(R.id.apk_date);
        countView=(TextView)findViewById(R.id.apk_count);
        checkBox = (CheckBox) findViewById(R.id.select_checkbox);
        // The checkbox is set as wide as its selector drawable's own width; its height stays as
        // the layout sets it.
        int checkBoxWidth = getResources().getDrawable(R.drawable.checkbox_background_selector).getIntrinsicWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
        // Changing lp in place works here because the row has not been laid out yet.
        lp.width = checkBoxWidth;
    }

    public RecyclingImageView getIcon() {
        return icon;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSize(final String size) {
        // A null or empty size leaves the view's current text as it is.
        if (!TextUtils.isEmpty(size)){
            CharSequence sizeTxt = getContext().getResources().getString(R.string.apk_mng_item_size_preffix);
            // The prefix and value are joined with no separator, so a prefix P and a size of 12MB
            // display as P12MB.
            sizeView.setText(sizeTxt + size);
        }
    }

    public void setDate(final String date) {
        // A null or empty date leaves the view's current text as it is.
        if (!TextUtils.isEmpty(date)){
            CharSequence dateTxt =  getContext().getResources().getString(R.string.apk_mng_item_date_preffix);
            dateView.setText(dateTxt + date);
        }
    }

    public void setVersionName(String versionName) {
        // This writes to the same view as setDate without the prefix, so whichever of the two runs
        // last is what the row shows.
        dateView.setText(versionName);
    }

    /**
     * The action the row's file offers (install, or install again), shown in the count view.
     */
    public void setActionText(int resId) {
        // Each call makes the count view visible; nothing in this class hides it again.
        countView.setVisibility(View.VISIBLE);
        countView.setText(resId);
    }

    public void setCount(int count) {
        countView.setVisibility(View.VISIBLE);
        // The count is shown as a plain decimal number, so 3 displays as 3.
        countView.setText(String.valueOf(count));
    }

    public void setChecked(boolean checked) {
        // CompoundButton runs the listener set by setOnCheckedChangeListener whenever the checked
        // state actually changes.
        checkBox.setChecked(checked);
    }

    public void toggleChecked() {
        // Flips the current state, so two calls in a row end where they started.
        checkBox.setChecked(!checkBox.isChecked());
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        checkBox.setOnCheckedChangeListener(l);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
