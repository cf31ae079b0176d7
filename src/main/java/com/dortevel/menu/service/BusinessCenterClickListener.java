/*
 * Binds an OrderHeadService so that clicks on the business-center control reach its
 * openBusinessCenter.
 */
package com.dortevel.menu.service;

import android.view.View;

/**
 * Routes a click to the service's openBusinessCenter, passing along the view that was clicked.
 */
final class BusinessCenterClickListener implements View.OnClickListener { private final OrderHeadService service;
  private BusinessCenterClickListener(OrderHeadService service) { this.service = service; }
  /**
   * The constructor is private, so each listener comes from here, bound to one service.
   */
  public static View.OnClickListener create(OrderHeadService service) { return new BusinessCenterClickListener(service); }

  @Override
  public void onClick(android.view.View v) { service.openBusinessCenter(v); }
}
