/*
 * Adapts the category edit dialog's visibility handler to a RadioGroup.OnCheckedChangeListener,
 * holding only the dialog and no selection state of its own.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.widget.RadioGroup;

/**
 * Routes radio group selection changes to EditCategoryDialog.onVisibilityChanged, passing the
 * group and the checked id through unchanged.
 */
final class EditCategoryVisibilityCheckedListener implements RadioGroup.OnCheckedChangeListener {

  private final EditCategoryDialog dialog;

  private EditCategoryVisibilityCheckedListener(EditCategoryDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Returns a new listener per call, typed as the Android interface so callers never see this
   * class.
   */
  public static RadioGroup.OnCheckedChangeListener of(final EditCategoryDialog dialog) {
    return new EditCategoryVisibilityCheckedListener(dialog);
  }

  @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
    dialog.onVisibilityChanged(group, checkedId);
  }
}
