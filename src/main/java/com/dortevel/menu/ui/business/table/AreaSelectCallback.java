/*
 * Handles area selection in the table view: accept forwards the area adapter, the area list and
 * the chosen index to TableBusinessFragment.onAreaSelected, all three captured at creation.
 */
package com.dortevel.menu.ui.business.table;

import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.ui.business.adapter.TopSelectAdapter;

import java.util.ArrayList;

/**
 * Keeps the area adapter and the area list together, so onAreaSelected indexes the same list the
 * adapter shows. The value must be an Integer position within that list.
 */
final class AreaSelectCallback implements ValueCallback {
  private final TableBusinessFragment fragment;
  private final TopSelectAdapter areaAdapter;
  /**
   * Raw ArrayList kept by reference; onAreaSelected sees its current contents, not a snapshot from
   * create.
   */
  private final ArrayList areas;

  private AreaSelectCallback(TableBusinessFragment fragment, TopSelectAdapter areaAdapter, ArrayList areas) {
    this.fragment = fragment;
    this.areaAdapter = areaAdapter;
    this.areas = areas;
  }

  /**
   * Builds the same instance as create, but is reachable only inside this class.
   */
  private static ValueCallback newInstance(TableBusinessFragment fragment, TopSelectAdapter areaAdapter, ArrayList areas) {
    return new AreaSelectCallback(fragment, areaAdapter, areas);
  }

  public static ValueCallback create(TableBusinessFragment fragment, TopSelectAdapter areaAdapter, ArrayList areas) {
    return new AreaSelectCallback(fragment, areaAdapter, areas);
  }

  @Override
  public void accept(Object value) {
    this.fragment.onAreaSelected(this.areaAdapter, this.areas, (Integer)value);
  }
}
