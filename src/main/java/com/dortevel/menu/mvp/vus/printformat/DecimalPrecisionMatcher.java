/*
 * Stateless singleton EqualityChecker that lets the kitchen decimal-precision spinner match
 * options by ordinal through KitchenSettingView.isSamePrecision; both arguments must be
 * PrintDecimalPrecision values, or the casts throw.
 */
package com.dortevel.menu.mvp.vus.printformat;

import com.dortevel.menu.bean.print.PrintDecimalPrecision;
import com.dortevel.menu.support.view.text.SpinnerTextView;

final class DecimalPrecisionMatcher implements SpinnerTextView.EqualityChecker
{
    private static final DecimalPrecisionMatcher INSTANCE = new DecimalPrecisionMatcher();

    private DecimalPrecisionMatcher()
    {
    }

    public static SpinnerTextView.EqualityChecker getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object lhs, Object rhs)
    {
        return KitchenSettingView.isSamePrecision((PrintDecimalPrecision) lhs, (PrintDecimalPrecision) rhs);
    }
}
