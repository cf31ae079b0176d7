package com.dortevel.menu.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view that can inflate its content layout and return its root view.
 */
public interface InflatableView {
    /**
     * 将该视图的内容布局 添加到container
     * @param inflater        给定的layout inflater
     * @param container       the container for the root view
     */
    void inflate(LayoutInflater inflater, ViewGroup container);

    /**
     * 获取该视图的根视图
     */
    View getView();
}
