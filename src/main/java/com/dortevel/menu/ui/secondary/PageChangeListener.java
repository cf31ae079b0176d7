/*
 * Keeps AdvertisePresentation's carousel looping. On each selection it sets the next page for the
 * auto-scroll timer, and when a wrap copy at either end is selected it jumps, 600 ms later and
 * without animation, to the real page showing the same image.
 */
package com.dortevel.menu.ui.secondary;

import android.support.v4.view.ViewPager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AdvertisePresentation presentation;

    PageChangeListener(AdvertisePresentation presentation) {
        this.presentation = presentation;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The next page wraps modulo pageCount: with 5 pages, selecting 4 gives 0.
        presentation.currentPosition = (position + 1) % presentation.pageCount;
        // Index 0 copies the last image and the final index copies the first; the delay lets the
        // animated scroll finish before the instant jump.
        if (position == 0) {
            Observable.timer(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(ScrollToLastAction.of(this));
        } else if (position == presentation.pageViews.size() - 1) {
            Observable.timer(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(ScrollToFirstAction.of(this));
        }
    }

    final void scrollToLast(Long ignored) {
        // Index size-2 is the last real image, which is 3 with 5 pages.
        presentation.viewPager.setCurrentItem(presentation.pageViews.size() - 2, false);
    }

    final void scrollToFirst(Long ignored) {
        // Index 1 is the first real image; this selection fires onPageSelected again, which sets
        // currentPosition to 2.
        presentation.viewPager.setCurrentItem(1, false);
    }
}
