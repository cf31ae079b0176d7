/*
 * Turns a click into PrinterStatusActivity.SchemeExpandableAdapter.openSchemeEditor, passing the
 * PrintSchemeBean bound at creation along with the clicked view.
 */
package com.dortevel.menu.ui.business.table;

import android.view.View;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;

/**
 * The scheme is fixed when the listener is created. If the view is rebound to another scheme, a
 * new listener must be set, or clicks still report the old scheme to openSchemeEditor.
 */
final class PrintSchemeEditClickListener implements View.OnClickListener {
  private final PrinterStatusActivity.SchemeExpandableAdapter adapter;
  /**
   * Stored by reference; edits to this bean object show up at click time, but replacing it
   * elsewhere does not reach this listener.
   */
  private final PrintSchemeBean scheme;

  private PrintSchemeEditClickListener(PrinterStatusActivity.SchemeExpandableAdapter adapter, PrintSchemeBean scheme) {
    this.adapter = adapter;
    this.scheme = scheme;
  }

  private static View.OnClickListener newInstance(PrinterStatusActivity.SchemeExpandableAdapter adapter, PrintSchemeBean scheme) {
    return new PrintSchemeEditClickListener(adapter, scheme);
  }

  public static View.OnClickListener create(PrinterStatusActivity.SchemeExpandableAdapter adapter, PrintSchemeBean scheme) {
    return new PrintSchemeEditClickListener(adapter, scheme);
  }

  @Override
  public void onClick(View view) {
    // Passes the bound scheme and the clicked view, in that order, to the adapter captured at
    // creation.
    this.adapter.openSchemeEditor(this.scheme, view);
  }
}
