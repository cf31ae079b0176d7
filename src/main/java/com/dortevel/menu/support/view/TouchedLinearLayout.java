/*
 * Calls an optional listener on each touch-down that reaches this layout's own onTouchEvent, that
 * is, one no child consumed. LinearLayout then handles the event as usual, and its return value
 * decides whether the rest of the gesture arrives.
 */
package com.dortevel.menu.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 自定义线性布局用于检测Touch事件
 */
public class TouchedLinearLayout extends LinearLayout {

    private OnTouchedListener listener;

    public TouchedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouched();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置监听者
     *
     * @param listener
     */
    public void setListener(OnTouchedListener listener) {
        this.listener = listener;
    }

    /**
     * 触摸监听者类
     */
    public interface OnTouchedListener {
        /**
         * 开始触摸事件
         */
        void onTouched();
    }
}
