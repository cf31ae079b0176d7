/*
 * A NoScrollListView whose onTouchEvent returns false without calling super, so this list never
 * consumes touch events itself and skips ListView's own touch handling.
 */
package com.dortevel.menu.ui.data.discount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dortevel.menu.support.view.scroll.NoScrollListView;

public class DiscountListView extends NoScrollListView {
	public DiscountListView(Context context) {
		super(context);
	}

	public DiscountListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiscountListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
