/*
 * Passes each item click on the bill list to SelectBillDialog.onBillItemClick, with parent, view,
 * position and id unchanged. The dialog does the position adjustment and the selection toggle
 * itself.
 */
package com.dortevel.menu.ui.business.function.invoice;

import android.view.View;
import android.widget.AdapterView;

final class BillItemClickListener implements AdapterView.OnItemClickListener {
  private final SelectBillDialog dialog;

  private BillItemClickListener(SelectBillDialog dialog) {
    this.dialog = dialog;
  }

  public static AdapterView.OnItemClickListener create(SelectBillDialog dialog) {
    return new BillItemClickListener(dialog);
  }

  private static AdapterView.OnItemClickListener createHelper(SelectBillDialog dialog) {
    return new BillItemClickListener(dialog);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position is still raw here, and onBillItemClick subtracts one before it indexes its bill
    // list.
    dialog.onBillItemClick(parent, view, position, id);
  }
}
