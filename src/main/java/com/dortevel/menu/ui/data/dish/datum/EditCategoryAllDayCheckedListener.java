/*
 * Adapts the category edit dialog's all-day handler to a CompoundButton.OnCheckedChangeListener,
 * holding only the dialog and forwarding each change as it arrives.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.widget.CompoundButton;

/**
 * Routes a compound button's checked changes to EditCategoryDialog.onAllDayChecked, passing both
 * the button and its new state.
 */
final class EditCategoryAllDayCheckedListener implements CompoundButton.OnCheckedChangeListener {

  private final EditCategoryDialog dialog;

  private EditCategoryAllDayCheckedListener(EditCategoryDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Returns a new listener per call, typed as the Android interface.
   */
  public static CompoundButton.OnCheckedChangeListener of(final EditCategoryDialog dialog) {
    return new EditCategoryAllDayCheckedListener(dialog);
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    dialog.onAllDayChecked(buttonView, isChecked);
  }
}
