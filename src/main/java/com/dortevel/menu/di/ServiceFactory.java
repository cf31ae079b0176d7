/*
 * Returns the Android Service stored in ServiceModule, and throws NullPointerException if the
 * module was built with null.
 */
package com.dortevel.menu.di;

import android.app.Service;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<Service> {
  private final ServiceModule module;

  public ServiceFactory(ServiceModule module) {  
    // Runs only with assertions enabled; otherwise a null module fails on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Service get() {  
    Service provided = module.provideService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Service> create(ServiceModule module) {  
    return new ServiceFactory(module);
  }
}
