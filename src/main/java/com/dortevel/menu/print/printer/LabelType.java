/*
 * Lists the label sizes. It maps a stored integer to a constant and gives each constant a
 * localized display name, a characters-per-line count and a size command string. LABEL_40x30 is
 * the only constant, so every lookup resolves to it.
 */
package com.dortevel.menu.print.printer;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.label.LabelCommand;
import com.dortevel.menu.support.view.text.SpinnerItem;

public enum LabelType implements SpinnerItem {
    LABEL_40x30;

    /**
     * Overloads the built-in valueOf(String); any integer, including unknown codes, yields
     * LABEL_40x30.
     */
    public static LabelType valueOf(int print_paper) {
        LabelType type;
        switch (print_paper) {
            case 0:
                type = LABEL_40x30;
                break;
            default:
                type = LABEL_40x30;
                break;
        }
        return type;
    }

    @Override
    public String toSpinnerName() {
        return toString();
    }

    @Override
    public String toString() {
        String type;
        switch (this) {
            case LABEL_40x30:
                type = ResourceUtils.getString(R.string.label_40x30);
                break;
            default:
                type = ResourceUtils.getString(R.string.label_40x30);
                break;
        }
        return type;
    }

    /** 返回标签对应的行内容 */
    public int byteCount(int size) {
        // Size is clamped to at least 1 so the division never hits zero; for example size 2 gives
        // 24 / 2 = 12, and size 0 gives 24.
        if (size <= 0) {
            size = 1;
        }
        int count;
        switch (this) {
            case LABEL_40x30:
                count = 24 / size;
                break;
            default:
                count = 24 / size;
                break;
        }
        return count;
    }

    /** 返回标签对应的大小 */
    public String size() {
        // Starts empty, so a constant without a case returns an empty string; LABEL_40x30 gets
        // LabelCommand.size(40, 30).
        String size = "";
        switch (this) {
            case LABEL_40x30:
                size = LabelCommand.size(40, 30);
                break;
        }
        return size;
    }
}
