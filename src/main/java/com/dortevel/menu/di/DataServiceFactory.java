/*
 * Builds the SettingService binding from six inputs, passed in this order to
 * AppModule.settingService: a setting repository, the self-help API, the takeout service, the
 * model-layer MemberApi, the snack service and the database helper. The constructor only stores
 * the module and the providers, and create() is a static shortcut to it. After construction, the
 * only check this class makes is that the module does not return null.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.service2.SettingService;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SelfHelpApi;
import com.dortevel.menu.model.order.SettingRepository;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TakeoutService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies SettingService through AppModule.settingService from six dependencies. It holds no
 * instance, so every get() resolves all six providers and calls the module again.
 */
public final class DataServiceFactory implements Factory<SettingService> {
  private final AppModule module;
  private final Provider<SettingRepository> settingRepositoryProvider;
  private final Provider<SelfHelpApi> selfHelpApiProvider;
  private final Provider<TakeoutService> takeoutServiceProvider;
  /**
   * This is the model.order MemberApi, not the service2 MemberApi that ActivityModule provides.
   */
  private final Provider<MemberApi> memberModelProvider;
  private final Provider<SnackService> snackServiceProvider;
  private final Provider<MenuDBHelper> menuDbHelperProvider;

  public DataServiceFactory(
      AppModule module,
      Provider<SettingRepository> settingRepositoryProvider,
      Provider<SelfHelpApi> selfHelpApiProvider,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<MemberApi> memberModelProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<MenuDBHelper> menuDbHelperProvider) {  
    // None of these asserts runs unless assertions are enabled, so with them off a null provider
    // is stored silently and fails on the first get().
    assert module != null;
    this.module = module;
    assert settingRepositoryProvider != null;
    this.settingRepositoryProvider = settingRepositoryProvider;
    assert selfHelpApiProvider != null;
    this.selfHelpApiProvider = selfHelpApiProvider;
    assert takeoutServiceProvider != null;
    this.takeoutServiceProvider = takeoutServiceProvider;
    assert memberModelProvider != null;
    this.memberModelProvider = memberModelProvider;
    assert snackServiceProvider != null;
    this.snackServiceProvider = snackServiceProvider;
    assert menuDbHelperProvider != null;
    this.menuDbHelperProvider = menuDbHelperProvider;
  }

  @Override
  public SettingService get() {  
    // The six providers are asked left to right before the module runs. Any side effect of
    // building the setting repository therefore happens first, and a provider that throws stops
    // the call before settingService is reached.
    SettingService provided = module.settingService(settingRepositoryProvider.get(), selfHelpApiProvider.get(), takeoutServiceProvider.get(), memberModelProvider.get(), snackServiceProvider.get(), menuDbHelperProvider.get());
    if (provided == null) {
      // A null from the module becomes an immediate NullPointerException here instead of a failure
      // inside whatever consumes the SettingService.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SettingService> create(
      AppModule module,
      Provider<SettingRepository> settingRepositoryProvider,
      Provider<SelfHelpApi> selfHelpApiProvider,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<MemberApi> memberModelProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<MenuDBHelper> menuDbHelperProvider) {  
    return new DataServiceFactory(module, settingRepositoryProvider, selfHelpApiProvider, takeoutServiceProvider, memberModelProvider, snackServiceProvider, menuDbHelperProvider);
  }
}
