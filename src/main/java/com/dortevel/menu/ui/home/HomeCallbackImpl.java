package com.dortevel.menu.ui.home;

/**
 * Reloads server info on every shop change and keeps the activity reachable while this listener is
 * referenced.
 */
final class HomeCallbackImpl implements com.dortevel.menu.model.SessionModel.ShopChangeListener {
  private final HomeActivity activity;

  private HomeCallbackImpl(HomeActivity activity) {
    this.activity = activity;
  }

  public static com.dortevel.menu.model.SessionModel.ShopChangeListener create(HomeActivity activity) {
    return new HomeCallbackImpl(activity);
  }

  @Override public void onShopChanged() {
    activity.loadServerInfo();
  }
}
