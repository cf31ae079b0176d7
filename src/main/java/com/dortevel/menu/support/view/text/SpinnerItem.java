/*
 * Supplies the text a value shows as in a spinner row.
 */
package com.dortevel.menu.support.view.text;

/**
 * description: 作为SpinnerAdapter的数据泛型，决定放入spinner的数据应该转化为什么样的显示文本
 */

public interface SpinnerItem
{
    String toSpinnerName();
}
