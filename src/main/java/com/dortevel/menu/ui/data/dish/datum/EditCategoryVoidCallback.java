package com.dortevel.menu.ui.data.dish.datum;

import rx.functions.Action1;

/**
 * Forwards each Void event to EditCategoryDialog.onConfirmClick and keeps a strong reference to
 * the dialog.
 */
final class EditCategoryVoidCallback implements Action1<Void> {

  private final EditCategoryDialog dialog;

  private EditCategoryVoidCallback(EditCategoryDialog dialog) {
    this.dialog = dialog;
  }

  public static Action1<Void> of(final EditCategoryDialog dialog) {
    return new EditCategoryVoidCallback(dialog);
  }

  @Override public void call(Void aVoid) {
    dialog.onConfirmClick(aVoid);
  }
}
