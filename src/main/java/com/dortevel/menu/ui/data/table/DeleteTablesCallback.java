/*
 * Adapts a single callback value into a call on the table fragment that deletes the selected
 * tables, passing along the dialog and the table list captured at creation.
 */
package com.dortevel.menu.ui.data.table;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;

import java.util.ArrayList;

final class DeleteTablesCallback implements ValueCallback {

  private final TableFragment fragment;
  private final TwoButtonAlertDialog  dialog;
  private final ArrayList     tables;

  private DeleteTablesCallback(TableFragment fragment, TwoButtonAlertDialog dialog, ArrayList tables) {
    this.fragment = fragment;
    this.dialog = dialog;
    this.tables = tables;
  }

  public static ValueCallback create(TableFragment fragment, TwoButtonAlertDialog dialog,
          ArrayList tables) {
    return new DeleteTablesCallback(fragment, dialog, tables);
  }

  @SuppressWarnings("unused")
  private static ValueCallback newCallback(TableFragment fragment, TwoButtonAlertDialog dialog,
          ArrayList tables) {
    return new DeleteTablesCallback(fragment, dialog, tables);
  }

  @Override
  public void accept(Object input) {
    // The cast to Void means the input must be null; any other object throws ClassCastException
    // here.
    fragment.deleteSelectedTables(dialog, tables, (Void)input);
  }

}
