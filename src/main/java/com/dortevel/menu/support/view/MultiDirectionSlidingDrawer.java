package com.dortevel.menu.support.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * A drawer that slides its content in from one edge of this view, with a handle that stays in view
 * beside the content. Clicking the handle toggles the drawer.
 * <p>
 * Layout attributes (framework ones): android:handle and android:content name the two children
 * (without them the first child is the handle and the second the content); android:gravity gives
 * the edge the content comes from: left, right, top, or bottom (the default).
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnDrawerHandlerClickListener {
        void onHandlerClick();
    }

    private static final int ANIMATION_DURATION = 250;

    private int handleId;
    private int contentId;
    private int edge = Gravity.BOTTOM;
    private View handle;
    private View content;
    /** 0 closed ... 1 open. */
    private float openFraction = 0f;
    private boolean opened;
    private ValueAnimator animator;

    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;
    private OnDrawerHandlerClickListener handlerClickListener;

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // obtainStyledAttributes needs the attribute ids in ascending order.
        int[] ids = {android.R.attr.handle, android.R.attr.content, android.R.attr.gravity};
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        handleId = a.getResourceId(Arrays.binarySearch(sorted, android.R.attr.handle), 0);
        contentId = a.getResourceId(Arrays.binarySearch(sorted, android.R.attr.content), 0);
        int gravity = a.getInt(Arrays.binarySearch(sorted, android.R.attr.gravity), Gravity.BOTTOM);
        a.recycle();
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            edge = Gravity.LEFT;
        } else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            edge = Gravity.RIGHT;
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            edge = Gravity.TOP;
        } else {
            edge = Gravity.BOTTOM;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handle = handleId != 0 ? findViewById(handleId) : getChildAt(0);
        content = contentId != 0 ? findViewById(contentId) : getChildAt(1);
        if (handle == null || content == null) {
            throw new IllegalArgumentException("MultiDirectionSlidingDrawer needs a handle and a content child");
        }
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handlerClickListener != null) {
                    handlerClickListener.onHandlerClick();
                }
                toggle();
            }
        });
    }

    private boolean isHorizontal() {
        return edge == Gravity.LEFT || edge == Gravity.RIGHT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        if (isHorizontal()) {
            int contentWidth = width - handle.getMeasuredWidth();
            LayoutParams lp = content.getLayoutParams();
            int spec = lp != null && lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(lp.width, contentWidth), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(contentWidth, lp != null && lp.width == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            content.measure(spec, getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.MATCH_PARENT : lp.height));
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = handle.getMeasuredWidth() + content.getMeasuredWidth();
            }
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight());
            }
        } else {
            int contentHeight = height - handle.getMeasuredHeight();
            LayoutParams lp = content.getLayoutParams();
            int spec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, contentHeight), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(contentHeight, lp != null && lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp == null ? LayoutParams.MATCH_PARENT : lp.width), spec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = handle.getMeasuredHeight() + content.getMeasuredHeight();
            }
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                width = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int hw = handle.getMeasuredWidth();
        int hh = handle.getMeasuredHeight();
        int cw = content.getMeasuredWidth();
        int ch = content.getMeasuredHeight();
        switch (edge) {
            case Gravity.LEFT: {
                int contentLeft = (int) (-cw + cw * openFraction);
                content.layout(contentLeft, 0, contentLeft + cw, ch);
                int handleTop = (height - hh) / 2;
                handle.layout(contentLeft + cw, handleTop, contentLeft + cw + hw, handleTop + hh);
                break;
            }
            case Gravity.RIGHT: {
                int contentLeft = (int) (width - cw * openFraction);
                content.layout(contentLeft, 0, contentLeft + cw, ch);
                int handleTop = (height - hh) / 2;
                handle.layout(contentLeft - hw, handleTop, contentLeft, handleTop + hh);
                break;
            }
            case Gravity.TOP: {
                int contentTop = (int) (-ch + ch * openFraction);
                content.layout(0, contentTop, cw, contentTop + ch);
                int handleLeft = (width - hw) / 2;
                handle.layout(handleLeft, contentTop + ch, handleLeft + hw, contentTop + ch + hh);
                break;
            }
            default: {
                int contentTop = (int) (height - ch * openFraction);
                content.layout(0, contentTop, cw, contentTop + ch);
                int handleLeft = (width - hw) / 2;
                handle.layout(handleLeft, contentTop - hh, handleLeft + hw, contentTop);
                break;
            }
        }
        content.setVisibility(openFraction > 0f ? VISIBLE : INVISIBLE);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        animateTo(true);
    }

    public void close() {
        animateTo(false);
    }

    public void toggle() {
        animateTo(!opened);
    }

    private void animateTo(final boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        opened = open;
        animator = ValueAnimator.ofFloat(openFraction, open ? 1f : 0f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                openFraction = open ? 1f : 0f;
                requestLayout();
                if (open && openListener != null) {
                    openListener.onDrawerOpened();
                } else if (!open && closeListener != null) {
                    closeListener.onDrawerClosed();
                }
            }
        });
        animator.start();
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        this.openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnDrawerHandlerClick(OnDrawerHandlerClickListener listener) {
        this.handlerClickListener = listener;
    }
}
