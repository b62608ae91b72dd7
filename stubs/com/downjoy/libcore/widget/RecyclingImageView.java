// Stand-in for the third-party image library com.downjoy.libcore (see README).
package com.downjoy.libcore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView the layouts use for loaded icons.
 */
public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
