/*
 * Builds a SettingRepository by fetching a MenuDBHelper, a DAO session and a production order
 * sender from their providers. It passes them, in that order, to AppModule.settingRepository. No
 * instance is stored, so every get() resolves all three providers and calls the module again;
 * create() only forwards to the constructor.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.model.order.SettingRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingRepositoryFactory implements Factory<SettingRepository> {
  private final AppModule module;
  private final Provider<MenuDBHelper> menuDbHelperProvider;
  private final Provider<DaoSession> daoSessionProvider;
  private final Provider<ProductionOrderSender> senderProvider;

  public SettingRepositoryFactory(
      AppModule module,
      Provider<MenuDBHelper> menuDbHelperProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<ProductionOrderSender> senderProvider) {  
    // These asserts only run with assertions enabled; otherwise a null provider fails on the first
    // get().
    assert module != null;
    this.module = module;
    assert menuDbHelperProvider != null;
    this.menuDbHelperProvider = menuDbHelperProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
  }

  @Override
  public SettingRepository get() {  
    // The database helper is resolved first, then the session, then the sender, and a throw from
    // any of them skips the module call.
    SettingRepository provided = module.settingRepository(menuDbHelperProvider.get(), daoSessionProvider.get(), senderProvider.get());
    if (provided == null) {
      // Rejects a null module result immediately.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SettingRepository> create(
      AppModule module,
      Provider<MenuDBHelper> menuDbHelperProvider,
      Provider<DaoSession> daoSessionProvider,
      Provider<ProductionOrderSender> senderProvider) {  
    return new SettingRepositoryFactory(module, menuDbHelperProvider, daoSessionProvider, senderProvider);
  }
}
