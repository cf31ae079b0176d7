/*
 * Base for a translucent full-screen overlay hosted by an OverlayHost. create builds the root,
 * lets the subclass inflate into it, tags it, hides it and adds it to the host. show makes the
 * root visible and plays an entry effect on its first child, defaulting to Slideright. hide only
 * changes visibility, and dismiss asks the host to remove the overlay. After bindTouchListener, a
 * press on the root is consumed and the release dismisses the overlay. create must run before
 * getView, setGravity, bindTouchListener, show or hide, since root is built there.
 */
package com.dortevel.menu.mvp.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoFrameLayout;
import com.dortevel.menu.lib.utils.autolayout.AutoRelativeLayout;
import com.dortevel.menu.lib.utils.effects.EffectAnimator;
import com.dortevel.menu.lib.utils.effects.EffectsType;

public abstract class BaseOverlayView implements InflatableView {

    /** 半透明 根Layout */
    private AutoRelativeLayout root;
    private EffectsType effect;
    private OverlayHost host;

    /**
     * 设置到根视图上的标记对象，用来关联判断该覆盖层
     */
    private Object tag;
    /**
     * -1 means no offset is set; any other value reaches the animator as its absolute value, so
     * -40 and 40 act the same.
     */
    private int slideOffset = -1;

    public BaseOverlayView(OverlayHost host) {
        this.host = host;
        this.effect = null;
    }

    public Context getContext() {
        return host.getContext();
    }

    public Object getTag() {
        return tag;
    }

    protected void bindTouchListener() {
        this.root.setOnTouchListener(OverlayTouchListener.create(this));
    }

    /**
     * 半透明覆盖层的触摸处理：按下时消耗事件，抬起时关闭当前覆盖层
     * @return true 表示覆盖半透明区域消耗掉了事件
     */
    boolean handleTouch(View v, MotionEvent event) {
        boolean handled = false;
        // Returns true only for the down event; up dismisses and, like every other action, returns
        // false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
                dismiss();
                break;
        }
        return handled;
    }

    public void create() {
        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        inflate(inflater, createRoot());
        // A fresh Object per create, so the tag on the root identifies this overlay instance.
        this.tag = new Object();
        getView().setVisibility(View.INVISIBLE);
        getView().setTag(this.tag);
        host.addView(this);
    }

    private RelativeLayout createRoot() {
        root = new AutoRelativeLayout(getContext());
        AutoFrameLayout.LayoutParams layoutParams = new AutoFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(layoutParams);
        root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.translucent));
        root.setClickable(true);
        //root的重力在右下
        root.setGravity(Gravity.END | Gravity.BOTTOM);

        return root;
    }

    public void setGravity(int gravity) {
        root.setGravity(gravity);
    }

    @Override
    public View getView() {
        return root;
    }

    public void dismiss() {
        host.removeView(this);
    }

    public void show() {
        getView().setVisibility(View.VISIBLE);
        // Slideright is stored once if no effect is set, so later show calls reuse it unless
        // setEffect changes it.
        if (effect == null)
            effect = EffectsType.Slideright;

        playAnimation(effect);
    }

    public void hide() {
        getView().setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return (getView().getVisibility() == View.VISIBLE);
    }

    public void setSlideOffset(int offset) {
        this.slideOffset = offset;
    }
    
    public void setEffect(EffectsType effect) {
        this.effect = effect;
    }

    private void playAnimation(EffectsType effectType) {
        EffectAnimator animator = effectType.getAnimator();
        if (slideOffset != -1)
            animator.setOffset(Math.abs(slideOffset));

        // Animates only the root's first child; an empty root plays nothing.
        if (root.getChildCount() > 0)
            animator.start(root.getChildAt(0));
    }

}
