/*
 * Contract for the container that gives overlays a context and adds or removes their root views.
 */
package com.dortevel.menu.mvp.view;

import android.content.Context;

/**
 * 覆盖View的宿主
 */
public interface OverlayHost {
    Context getContext();

    /**
     * 添加一个新的覆盖层：点击底层半透明部分，可以关闭覆盖层显示
     */
    void addView(BaseOverlayView overlay);

    /**
     * 移除一个覆盖层
     */
    void removeView(BaseOverlayView overlay);

}
