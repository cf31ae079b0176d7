/*
 * Draws a bar one page wide under a ViewPager; the bar moves with the scroll and, while fading is
 * on, fades out once the pager settles. The indicator listens to the bound pager itself and keeps
 * the scroll state, page and offset that onDraw reads. It passes every callback on to the optional
 * listener. Fading is a chain of fadeRunnable posts on the view's message queue: each step lowers
 * the paint's alpha and posts the next step until the alpha reaches zero. Scrolling or a new page
 * restores full alpha, then cancels the chain or schedules it again.
 */
package com.dortevel.menu.support.library.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under a ViewPager's pages: the width divided by the page count, placed at the current
 * page and following the scroll. With fading on, the line fades out shortly after the pager stops.
 */
public class UnderlinePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {
    private static final int FADE_DELAY = 300;
    private static final int FADE_LENGTH = 400;
    private static final int FADE_FRAME_MS = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int scrollState;
    private int currentPage;
    private float positionOffset;
    private boolean fades = true;

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fades) {
                return;
            }
            // Each frame takes 0xFF * 30 / 400 = 19 from the alpha in integer arithmetic, so a
            // fully opaque bar is gone after 14 frames, 30 ms apart.
            int alpha = Math.max(paint.getAlpha() - 0xFF * FADE_FRAME_MS / FADE_LENGTH, 0);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFades(boolean fades) {
        if (fades != this.fades) {
            this.fades = fades;
            // Turning fading on starts the chain from the current alpha. Turning it off cancels
            // the chain and leaves the bar fully opaque.
            if (fades) {
                post(fadeRunnable);
            } else {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    private int getCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // A stored page at or past the count sends the pager to the last page and skips this pass;
        // setCurrentItem invalidates, so the next draw uses the corrected page.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }
        int paddingLeft = getPaddingLeft();
        float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (float) count;
        // Example: 400 px inside the padding and 4 pages give 100 px per page; page 1 at offset
        // 0.25 starts the bar 125 px in.
        float left = paddingLeft + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        viewPager.setOnPageChangeListener(this);
        invalidate();
        // The fade starts from a posted task rather than at once, so it begins only after the work
        // already queued on the view.
        post(new Runnable() {
            @Override
            public void run() {
                if (fades) {
                    post(fadeRunnable);
                }
            }
        });
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            removeCallbacks(fadeRunnable);
            // A nonzero pixel offset means the pager is between pages, so the bar is shown in
            // full. At a zero offset with no drag under way the pager has settled, and the fade is
            // scheduled 300 ms later. Removing callbacks first keeps a single fade chain.
            if (positionOffsetPixels > 0) {
                paint.setAlpha(0xFF);
            } else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(fadeRunnable, FADE_DELAY);
            }
        }
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection moves the bar here only while the pager is idle; in other states
        // onPageScrolled tracks the position.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
            if (fades) {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
                postDelayed(fadeRunnable, FADE_DELAY);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
