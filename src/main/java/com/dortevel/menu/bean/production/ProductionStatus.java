/*
 * Spinner entries for the two production states, each labelled with a count through a formatted
 * string resource.
 */
package com.dortevel.menu.bean.production;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

public enum ProductionStatus implements SpinnerItem {

	TO_PRODUCE, PRODUCED;
	
	/**
	 * The count lives on the shared enum constant, so setCount must run before toSpinnerName, and
	 * a new value is seen by every user of that constant.
	 */
	private int count;
	
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toSpinnerName() {
		String name;
		switch (this) {
		case TO_PRODUCE:
			name = ResourceUtils.getFormattedString(R.string.label_to_produce, count);
			break;
		case PRODUCED:
			name = ResourceUtils.getFormattedString(R.string.label_produced, count);
			break;
		default:
			throw new RuntimeException("this is impossible!");
		}
		return name;
	}
}
