/*
 * Persists the auto-print-shift-list checkbox choice: one shared, stateless listener instance
 * passes each checked-state change to ShiftCheckingActivity.setAutoPrintNote, which stores it in
 * FunctionalSetting.
 */
package com.dortevel.menu.ui.business.function.shift;

import android.widget.CompoundButton;

/**
 * 自动打印交班清单选择事件监听
 */
final class AutoPrintNoteListener implements CompoundButton.OnCheckedChangeListener {

    private static final AutoPrintNoteListener INSTANCE = new AutoPrintNoteListener();

    private AutoPrintNoteListener() { }

    public static CompoundButton.OnCheckedChangeListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ShiftCheckingActivity.setAutoPrintNote(buttonView, isChecked);
    }

}
