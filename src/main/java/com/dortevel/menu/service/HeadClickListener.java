package com.dortevel.menu.service;

import android.view.View;

/**
 * Routes a click to the service's openBusinessCenter, passing along the view that was clicked.
 */
final class HeadClickListener implements View.OnClickListener { private final OrderHeadService service;
  private HeadClickListener(OrderHeadService service) { this.service = service; }
  public static View.OnClickListener create(OrderHeadService service) { return new HeadClickListener(service); }

  @Override
  public void onClick(android.view.View v) { service.openBusinessCenter(v); }
}
