/*
 * Activity base shown as a popup window around a DialogView presenter. Once the presenter exists,
 * an outside touch no longer finishes the activity, and the presenter's close callback is wired to
 * onOutsideTouched, which calls finish. Subclasses call applyPosition with a GravityOffset to size
 * and place the window, and setupSoftInput to keep the soft keyboard hidden.
 */
package com.dortevel.menu.mvp;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.mvp.view.DialogView;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 以弹窗形式显示的Presenter Activity, 可按PosGravity设置位置.
 *
 * 该dialog默认不可以被外部触摸关闭.
 */
public abstract class PopupPresenterDialog<V extends DialogView> extends BasePresenterActivity<V>
{
    @Override
    protected void onPresenterCreated()
    {
        // With outside-touch finishing off, the popup is closed through the presenter's close
        // callback or an explicit finish call.
        setFinishOnTouchOutside(false);
        super.onPresenterCreated();
        // View回调关闭时结束弹窗
        presenter.setOnCloseListener(OutsideTouchListener.create(this));
    }
    void onOutsideTouched(View v)
    {
        finish();
    }

    /** 位置枚举 */
    public enum PosGravity
    {
        Center, //居中
        Right, //靠右, 高度占满
        RightBottom,  //右下
        RightCenter, //靠右
        ;
    }

    /**
     * Pairs a PosGravity with x and y offsets in dp; the one-argument constructor sets both
     * offsets to zero.
     */
    public static class GravityOffset
    {
        PosGravity gravity;
        public int x;
        public int y;

        public GravityOffset(PosGravity gravity)
        {
            this.gravity = gravity;
            this.x=0;
            this.y=0;
        }

        public GravityOffset(PosGravity gravity, int x, int y)
        {
            this.gravity = gravity;
            this.x=x;
            this.y=y;
        }
    }

    protected void applyPosition(GravityOffset offsetInfo)
    {
        // Offsets are stored in dp and converted to pixels with DensityUtils.dp2px before being
        // written to the window attributes.
        getWindow().getAttributes().x = DensityUtils.dp2px(this, offsetInfo.x);
        getWindow().getAttributes().y = DensityUtils.dp2px(this, offsetInfo.y);
        // Each of the four PosGravity values has a case; only Right fills the height, and the
        // other three wrap both width and height.
        switch (offsetInfo.gravity)
        {
            case Center:
                getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
                getWindow().setGravity(Gravity.CENTER);
                break;
            // RightCenter and Right both use Gravity.END and differ only in height.
            case RightCenter:
                getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
                getWindow().setGravity(Gravity.END);
                break;
            case Right:
                // 高度占满整个屏幕.
                getWindow().setLayout(WRAP_CONTENT, MATCH_PARENT);
                getWindow().setGravity(Gravity.END);
                break;
            case RightBottom:
                getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
                getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
                break;
        }
    }
    /**
     * 窗口获得焦点时隐藏软键盘.
     *
     */
    protected void setupSoftInput()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
