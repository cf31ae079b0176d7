/*
 * Produces the takeout order poller, whose only input is the service2 TakeoutService. Nothing is
 * cached, so each get() fetches that service again and calls the module again.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.TakeoutService;
import com.dortevel.menu.service.TakeoutOrderPoller;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies TakeoutOrderPoller through AppModule.takeoutOrderPoller. That method needs the
 * service2 TakeoutService, so building the poller always resolves the staff service first.
 */
public final class TakeoutServiceFactory implements Factory<TakeoutOrderPoller> {
  private final AppModule module;
  /**
   * Holds the service2 TakeoutService, which TakeoutStaffServiceFactory builds, not the
   * model-layer type that has the same simple name.
   */
  private final Provider<TakeoutService> staffServiceProvider;

  public TakeoutServiceFactory(
      AppModule module,
      Provider<TakeoutService> staffServiceProvider) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert staffServiceProvider != null;
    this.staffServiceProvider = staffServiceProvider;
  }

  @Override
  public TakeoutOrderPoller get() {  
    TakeoutOrderPoller provided = module.takeoutOrderPoller(staffServiceProvider.get());
    if (provided == null) {
      // A null poller from the module fails here immediately.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TakeoutOrderPoller> create(
      AppModule module,
      Provider<TakeoutService> staffServiceProvider) {  
    return new TakeoutServiceFactory(module, staffServiceProvider);
  }
}
