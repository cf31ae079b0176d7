/*
 * Adapts the category edit dialog's confirm handler to a typed Rx Action1<Void>, so each void
 * emission reaches the dialog unchanged.
 */
package com.dortevel.menu.ui.data.dish.datum;

import rx.functions.Action1;

/**
 * Forwards each Void event to EditCategoryDialog.onConfirmClick and keeps a strong reference to
 * the dialog.
 */
final class EditCategoryConfirmCallback implements Action1<Void> {

  private final EditCategoryDialog dialog;

  private EditCategoryConfirmCallback(EditCategoryDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Returns a new action per call; none are cached.
   */
  public static Action1<Void> of(final EditCategoryDialog dialog) {
    return new EditCategoryConfirmCallback(dialog);
  }

  @Override public void call(Void aVoid) {
    dialog.onConfirmClick(aVoid);
  }
}
