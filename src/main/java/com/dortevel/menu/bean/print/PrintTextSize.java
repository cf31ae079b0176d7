/*
 * Printer text sizes, each with an int value used in settings such as
 * KitchenFormatBean.dish_text_size. Spinner labels come from the print_text_size string array,
 * indexed in declaration order.
 */
package com.dortevel.menu.bean.print;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

/**
 * <b>打印机字体大小</b>
 */

public enum PrintTextSize implements SpinnerItem {
    MEDIUM_SIZE(0), LARGE_SIZE(1);

    /**
     * The code saved in settings. MEDIUM_SIZE is 0 and LARGE_SIZE is 1, matching each constant's
     * index into the label array.
     */
    public int value;

    PrintTextSize(int value) {
        this.value = value;
    }
    
    @Override
    public String toSpinnerName() {
        String[] sizes = ResourceUtils.getStringArray(R.array.print_text_size);
        
        String name;
        switch(this) {
            case MEDIUM_SIZE:
                name= sizes[0];
                break;
            case LARGE_SIZE:
                name= sizes[1];
                break;
            // Cannot be reached with the two constants above, but it lets name count as assigned
            // on every path.
            default:
                throw new IllegalStateException("illegal print note type");
        }
        
        return name;
    }
}
