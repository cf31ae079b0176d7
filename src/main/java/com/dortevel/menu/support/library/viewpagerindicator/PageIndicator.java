package com.dortevel.menu.support.library.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator reflecting the
 * changes in the ViewPager's selected item.
 * 
 */
public interface PageIndicator {
    
    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     */
    void setViewPager(ViewPager view);
    
    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view
     * @param initialPosition
     */
    void setViewPager(ViewPager view, int initialPosition);
    
    /**
     * <p>
     * Set the current page of both the ViewPager and indicator.
     * </p>
     * 
     * @param item
     */
    void setCurrentItem(int item);
    
    /**
     * Set the listener for page change events.
     * 
     * @param listener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
    /**
     * Notify the indicator that the pager's data has changed.
     */
    void notifyDataSetChanged();
    
}
