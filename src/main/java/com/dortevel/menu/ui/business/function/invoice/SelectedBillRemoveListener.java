/*
 * Forwards a delete from InvoiceBillDeleteAdapter to SelectBillDialog.removeSelectedBill with the
 * row position. That method removes the bill from the shared selection and refreshes both lists
 * and the totals.
 */
package com.dortevel.menu.ui.business.function.invoice;

import com.dortevel.menu.ui.business.adapter.InvoiceBillDeleteAdapter;

final class SelectedBillRemoveListener implements InvoiceBillDeleteAdapter.DeleteListener {
  private final SelectBillDialog dialog;

  private SelectedBillRemoveListener(SelectBillDialog dialog) {
    this.dialog = dialog;
  }

  public static InvoiceBillDeleteAdapter.DeleteListener create(SelectBillDialog dialog) {
    return new SelectedBillRemoveListener(dialog);
  }

  private static InvoiceBillDeleteAdapter.DeleteListener createHelper(SelectBillDialog dialog) {
    return new SelectedBillRemoveListener(dialog);
  }

  @Override
  public void onDelete(int position) {
    // The position is an index into the dialog's selectedBills list, as reported by the delete
    // adapter.
    dialog.removeSelectedBill(position);
  }
}
