package com.dortevel.menu.mvp.view;

/**
 * A ItemView which is toggled (selected).
 */
public interface ToggleItemView extends ItemView {
    /**
     * Indicates whether the item is toggled or checked.
     */
    void setToggled(boolean toggled);
}
