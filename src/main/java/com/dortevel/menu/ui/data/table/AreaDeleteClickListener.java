/*
 * Turns a click on one area row into a delete-confirm request. create binds the row's adapter and
 * AreaBean once, and onClick hands both to openDeleteConfirm together with the clicked view.
 */
package com.dortevel.menu.ui.data.table;

import android.view.View;

import com.dortevel.menu.bean.business.dinner.table.AreaBean;

/**
 * Click listener bound to one area row. A click asks the adapter to confirm deleting that area,
 * anchored to the clicked view.
 */
final class AreaDeleteClickListener implements View.OnClickListener {

  /**
   * Strong reference, so the adapter stays reachable for as long as the row view holds this
   * listener.
   */
  private final AreaManageActivity.AreaListAdapter adapter;
  private final AreaBean        area;

  private AreaDeleteClickListener(AreaManageActivity.AreaListAdapter adapter, AreaBean area) {
    this.adapter = adapter;
    this.area = area;
  }

  /**
   * Returns the listener typed as View.OnClickListener, so callers never depend on this class;
   * neither argument is checked for null.
   */
  public static View.OnClickListener create(AreaManageActivity.AreaListAdapter adapter, AreaBean area) {
    return new AreaDeleteClickListener(adapter, area);
  }

  @SuppressWarnings("unused")
  private static android.view.View.OnClickListener newInstance(AreaManageActivity.AreaListAdapter adapter,
          AreaBean area) {
    return new AreaDeleteClickListener(adapter, area);
  }

  @Override
  public void onClick(android.view.View view) {
    // Each listener keeps its own area, so rows never share a target.
    adapter.openDeleteConfirm(area, view);
  }

}
