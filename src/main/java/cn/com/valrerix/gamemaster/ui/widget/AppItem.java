/*
 * Provides a list row for an added app. The row inflates item_added_app_list and fills an icon, a
 * name, a prefixed size and a checkbox. Its clickable container lets callers attach a row-level
 * click handler apart from the checkbox listener. Unlike the other rows, it looks its views up
 * inside the inflated layout directly.
 */
package cn.com.valrerix.gamemaster.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

import com.downjoy.libcore.widget.RecyclingImageView;

public class AppItem extends RelativeLayout{


    private RecyclingImageView icon;
    private TextView nameView;
    private TextView sizeView;
    private CheckBox checkBox;
    private ViewGroup container;

    public AppItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    public AppItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AppItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * All three constructors call this, so every field is set before any setter can run.
     */
    private void initViews(Context context) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added with FILL_PARENT params so it fills
        // the row.
        View v = inflater.inflate(R.layout.item_added_app_list, null);
        addView(v, params);

        // The lookups run on the inflated view v, so they search only that layout.
        icon=(RecyclingImageView)v.findViewById(R.id.app_accl_icon_riv);
        nameView = (TextView) v.findViewById(R.id.app_accl_name_tv);
        // The container is kept so callers can set or read its click handling separately from the
        // checkbox.
        container = (ViewGroup) v.findViewById(R.id.app_accl_container_rl);
        sizeView = (TextView) v.findViewById(R.id.app_accl_size_tv);
        checkBox = (CheckBox) v.findViewById(R.id.appaccl_sel_cb);
    }

    public RecyclingImageView getIcon() {
        return icon;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSize(final String size) {
        // The prefix is always added with no empty check; a null size shows as the prefix followed
        // by the word null, because Java string concatenation writes null that way.
        CharSequence sizeText = getResources().getString(R.string.apk_mng_item_size_preffix)
                +size;
        sizeView.setText(sizeText);
    }

    public void setChecked(boolean checked) {
        // A change of state runs any listener set through setOnCheckedChangeListener.
        checkBox.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        checkBox.setOnCheckedChangeListener(l);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setContainerClickListener(View.OnClickListener l){
        // This handles taps on the container view only, separately from the checkbox's
        // checked-change listener.
        container.setOnClickListener(l);
    }

    public ViewGroup getContainer() {
        return container;
    }
}
