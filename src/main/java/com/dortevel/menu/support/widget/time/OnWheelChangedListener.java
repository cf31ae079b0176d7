package com.dortevel.menu.support.widget.time;

/**
 * Told when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose item changed
     * @param oldValue the index of the item selected before
     * @param newValue the index of the item selected now
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
