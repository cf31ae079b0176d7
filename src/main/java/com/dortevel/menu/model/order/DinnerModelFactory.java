/*
 * Creates a DinnerOrderService when asked, taking its four constructor dependencies from providers
 * and then passing the new object to a members injector for the rest of its fields. Each get()
 * call pulls a fresh value from every provider and builds a new service; nothing is cached between
 * calls. The static create method only wraps the constructor, so the factory can be handed around
 * as a plain Factory.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.DishOrderOperations;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.retrofit2.api.IDinner;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DinnerModelFactory implements Factory<DinnerOrderService> {
  private final MembersInjector<DinnerOrderService> membersInjector;
  private final Provider<IDinner> dinnerApiProvider;
  private final Provider<TableRepository> billCacheProvider;
  private final Provider<OrderDetailsCache> menuCacheProvider;
  private final Provider<DishOrderOperations> settingsProvider;

  public DinnerModelFactory(
      MembersInjector<DinnerOrderService> membersInjector,
      Provider<IDinner> dinnerApiProvider,
      Provider<TableRepository> billCacheProvider,
      Provider<OrderDetailsCache> menuCacheProvider,
      Provider<DishOrderOperations> settingsProvider) {  
    // These null checks are Java asserts, so they only run when assertions are enabled; otherwise
    // a null provider is stored as is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert dinnerApiProvider != null;
    this.dinnerApiProvider = dinnerApiProvider;
    assert billCacheProvider != null;
    this.billCacheProvider = billCacheProvider;
    assert menuCacheProvider != null;
    this.menuCacheProvider = menuCacheProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DinnerOrderService get() {  
    DinnerOrderService instance = new DinnerOrderService(dinnerApiProvider.get(), billCacheProvider.get(), menuCacheProvider.get(), settingsProvider.get());
    // Member injection runs after the constructor returns, so the constructor cannot rely on any
    // field this step fills.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DinnerOrderService> create(
      MembersInjector<DinnerOrderService> membersInjector,
      Provider<IDinner> dinnerApiProvider,
      Provider<TableRepository> billCacheProvider,
      Provider<OrderDetailsCache> menuCacheProvider,
      Provider<DishOrderOperations> settingsProvider) {  
    return new DinnerModelFactory(membersInjector, dinnerApiProvider, billCacheProvider, menuCacheProvider, settingsProvider);
  }
}
