/*
 * Lists the receipt paper widths, mapping a stored integer to a constant and giving each a
 * localized spinner name and a characters-per-line count.
 */
package com.dortevel.menu.print.printer;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

public enum PaperType implements SpinnerItem {
    PAPER_80, PAPER_76, PAPER_58;

    /**
     * Codes 0, 1 and 2 map to PAPER_80, PAPER_76 and PAPER_58; any other code falls back to
     * PAPER_80.
     */
    public static PaperType valueOf(int print_paper) {
        PaperType type;
        switch (print_paper) {
            case 0:
                type = PAPER_80;
                break;
            case 1:
                type = PAPER_76;
                break;
            case 2:
                type = PAPER_58;
                break;
            default:
                type = PAPER_80;
                break;
        }
        return type;
    }

    @Override
    public String toSpinnerName() {
        String type;
        switch (this) {
            case PAPER_80:
                type = ResourceUtils.getString(R.string.paper_80);
                break;
            case PAPER_76:
                type = ResourceUtils.getString(R.string.paper_76);
                break;
            case PAPER_58:
                type = ResourceUtils.getString(R.string.paper_58);
                break;
            default:
                // Not reached while every constant has a case above.
                throw new RuntimeException("this is impossible!");
        }
        return type;
    }

    /** 返回纸张对应的行内容 */
    public int byteCount(int size) {
        // Divides the width's base count (44, 32 or 30) by size with integer division, so PAPER_58
        // with size 2 gives 15 and PAPER_76 with size 3 gives 10; there is no clamp here, so size
        // 0 throws ArithmeticException.
        int count;
        switch (this) {
            case PAPER_80:
                count = 44 / size;
                break;
            case PAPER_76:
                count = 32 / size;
                break;
            case PAPER_58:
                count = 30 / size;
                break;
            default:
                count = 44 / size;
                break;
        }
        return count;
    }
}
