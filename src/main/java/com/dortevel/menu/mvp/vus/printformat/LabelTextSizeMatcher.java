/*
 * Stateless singleton EqualityChecker for LabelSettingView's text size spinner, comparing
 * PrintTextSize values by ordinal through LabelSettingView.isSameTextSize; arguments of any other
 * type make the casts throw.
 */
package com.dortevel.menu.mvp.vus.printformat;

import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.support.view.text.SpinnerTextView;

final class LabelTextSizeMatcher implements SpinnerTextView.EqualityChecker
{
    private static final LabelTextSizeMatcher INSTANCE = new LabelTextSizeMatcher();

    private LabelTextSizeMatcher()
    {
    }

    public static SpinnerTextView.EqualityChecker getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object lhs, Object rhs)
    {
        return LabelSettingView.isSameTextSize((PrintTextSize) lhs, (PrintTextSize) rhs);
    }
}
