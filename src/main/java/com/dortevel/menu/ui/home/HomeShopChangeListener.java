/*
 * Connects SessionModel's shop-change callback to HomeActivity. Each onShopChanged calls
 * loadServerInfo on the activity passed to create.
 */
package com.dortevel.menu.ui.home;

/**
 * Reloads server info on every shop change and keeps the activity reachable while this listener is
 * referenced.
 */
final class HomeShopChangeListener implements com.dortevel.menu.model.SessionModel.ShopChangeListener {
  private final HomeActivity activity;

  private HomeShopChangeListener(HomeActivity activity) {
    this.activity = activity;
  }

  /**
   * Each call returns a new instance bound to the given activity, typed as the SessionModel
   * interface.
   */
  public static com.dortevel.menu.model.SessionModel.ShopChangeListener create(HomeActivity activity) {
    return new HomeShopChangeListener(activity);
  }

  @Override public void onShopChanged() {
    activity.loadServerInfo();
  }
}
