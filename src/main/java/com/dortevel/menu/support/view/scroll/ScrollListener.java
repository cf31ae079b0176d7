/*
 * Callback pair for scroll-state changes and per-step scroll offsets dx and dy.
 */
package com.dortevel.menu.support.view.scroll;

/**
 * 滚动监听器
 */
public interface ScrollListener
{
    void onScrollStateChanged(int scrollState);

    void onScrolled(int dx, int dy);
}
