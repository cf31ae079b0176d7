package com.dortevel.menu.mvp.view;

/**
 * A view that represents an item in a collection.
 */
public interface ItemView extends InflatableView {
    /**
     * 将给定位置的一个对象关联到该View
     * @param position 对象在其所属的集合中的位置
     * @param object 关联的对象
     */
    void bind(final int position, Object object);
}
