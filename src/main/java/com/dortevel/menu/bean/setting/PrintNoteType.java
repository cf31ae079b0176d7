/*
 * Options for which ticket to print on a table change, each shown in a spinner by a label taken
 * from a string array resource.
 */
package com.dortevel.menu.bean.setting;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * 转台打印单据选项
 */
public enum PrintNoteType implements SpinnerItem {
	/** 不打印 **/
	NOT_PRINT,
	/** 打印表头 **/
	PRINT_HEAD,
	/** 打印细节 **/
	PRINT_DETAIL;

	@Override
	public String toSpinnerName() {
		String name;
		// Labels are looked up by position, so the array must keep at least three entries in enum
		// order.
		String[] printArray = ResourceUtils.getStringArray(R.array.change_table_print_option);
		switch (this) {
			case NOT_PRINT:
				name = printArray[0];
				break;
			case PRINT_HEAD:
				name = printArray[1];
				break;
			case PRINT_DETAIL:
				name = printArray[2];
				break;

			default:
				throw new IllegalStateException("illegal print note type");
		}
		return name;
	}
}
