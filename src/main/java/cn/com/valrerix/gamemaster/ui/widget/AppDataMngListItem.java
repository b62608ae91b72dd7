/*
 * Provides a list row for an installed app's data. The row inflates item_app_manage_list into
 * itself and fills an icon, name, size and date as given. It exposes a checkbox whose state an
 * adapter can set, flip or listen to.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class AppDataMngListItem extends RelativeLayout {

    private ImageView icon;
    private TextView nameView;
    private TextView sizeView;
    private TextView dateView;
    private CheckBox checkBox;

    public AppDataMngListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    public AppDataMngListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AppDataMngListItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * All three constructors call this, so the views are ready no matter how the row is created.
     */
    private void initViews(Context context) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and added with FILL_PARENT params, so it fills the
        // row whatever size its own root declares.
        View v = inflater.inflate(R.layout.item_app_manage_list, null);
        addView(v, params);

        // These lookups search this row's tree after addView, so they find the views of the
        // inflated layout.
        icon = (ImageView) findViewById(R.id.apk_icon);
        nameView = (TextView) findViewById(R.id.apk_name);
        sizeView = (TextView) findViewById(R.id.apk_size);
        dateView = (TextView) findViewById(R.id.app_date);
        checkBox = (CheckBox) findViewById(R.id.app_select_checkbox);

        // The checkbox is set as wide as its selector drawable's own width, set in place before
        // the first layout.
        int checkBoxWidth = getResources().getDrawable(R.drawable.checkbox_background_selector).getIntrinsicWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
        lp.width = checkBoxWidth;

    }

    public void setIcon(Drawable icon) {
        // This takes a ready Drawable, whereas ApkMngListItem hands out its RecyclingImageView for
        // the caller to load.
        this.icon.setImageDrawable(icon);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSize(final String size) {
            // The text is set exactly as given, with no prefix and no empty check, so an empty
            // string clears the view.
            sizeView.setText(size);
    }

    public void setDate(final String date) {
            // Like setSize, this adds no prefix and does no empty check.
            dateView.setText(date);
    }

    public void setChecked(boolean checked) {
        // A change of state runs any listener set through setOnCheckedChangeListener.
        checkBox.setChecked(checked);
    }

    public void toggleChecked() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        checkBox.setOnCheckedChangeListener(l);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
