/*
 * Adapts ProductionSettingActivity to the untyped ValueCallback interface, so a settings bean
 * delivered through any ValueCallback reaches the activity.
 */
package com.dortevel.menu.ui.production;

import com.dortevel.menu.bean.production.ProductionSettingBean;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * Passes each value to ProductionSettingActivity.setSetting. A value that is not a
 * ProductionSettingBean throws ClassCastException.
 */
final class ProductionSettingActivityBeanConsumer implements ValueCallback {

  private final ProductionSettingActivity activity;

  private ProductionSettingActivityBeanConsumer(ProductionSettingActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to build one.
   */
  public static ValueCallback create(ProductionSettingActivity activity) {
    return new ProductionSettingActivityBeanConsumer(activity);
  }

  @Override
  public void accept(Object value) {
    activity.setSetting((ProductionSettingBean) value);
  }
}
