/*
 * Exposes the app's styleable attribute arrays through one nested class. Each field holds the same
 * array reference as the matching R.styleable entry, and view constructors index into it at the
 * positions noted on each field. Neither class can be instantiated.
 */
package com.dortevel.menu;

import com.dortevel.mango.R;

/**
 * The app's own attribute arrays for its custom views, read by index in the views' constructors;
 * the order of each array is the order of its declare-styleable in res/values/attrs.xml.
 */
public final class MenuR {

    private MenuR() {
    }

    /**
     * Groups the arrays. The index comments must be kept in step with attrs.xml, because a
     * reordered attribute shifts every later index.
     */
    public static final class ViewStyleables {

        /** 0 stroke colour */
        public static final int[] StrokeTextView = R.styleable.StrokeTextView;

        /** 0 style: green, blue, normal */
        public static final int[] SpinnerTextView = R.styleable.SpinnerTextView;

        /** 0 start index, 1 end index, 2 highlight colour */
        public static final int[] RichText = R.styleable.RichText;

        /** 0 key width, 1 key height, 2/3 spacing, 4 text colour, 5 text size, 6 key selector,
         *  7 target view id, 8 precision, 9 type */
        public static final int[] NumberLayout = R.styleable.NumberLayout;

        /** 0 show delete */
        public static final int[] TimePeriodView = R.styleable.TimePeriodView;

        /** 0 name, 1 remark, 2 checked */
        public static final int[] SettingSwitch = R.styleable.SettingSwitch;

        /** 0 row, 1 column */
        public static final int[] MenuSwitchPager = R.styleable.MenuSwitchPager;

        /** 0 style, 1 title, 2 title colour, 3 background, 4 title size, 5 close icon, 6 click method */
        public static final int[] DlgTitleBar = R.styleable.DlgTitleBar;

        private ViewStyleables() {
        }
    }
}
