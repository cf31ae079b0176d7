/*
 * Builds the printed name of a snack order item, with a bracketed tag in front for presented,
 * returned or special-offer items.
 */
package com.dortevel.menu.print.builder.snack;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

public class SnackItemFormatter {
    public static String formatItemName(SnackOrderItemBean item) {
        // Only one tag applies, checked in this order. A presented item that is also returned
        // shows only the present tag.
        if (item.is_presented) {
            return wrapBrackets(ResourceUtils.getString(R.string.label_present)) + item.name;
        } else if (item.is_returned) {
            return wrapBrackets(ResourceUtils.getString(R.string.label_return)) + item.name;
        } else if (item.enabledSpecialOffer()) {
            return wrapBrackets(ResourceUtils.getString(R.string.label_promotion)) + item.name;
        } else {
            return item.name;
        }
    }

    private static String wrapBrackets(String bracket) {
        return "[" + bracket + "]";
    }
}
