/*
 * Builds SettingServiceImpl instances for Dagger from six injected providers: settings repository,
 * self-help API, takeout service, member API, snack service and menu database helper. The
 * constructor stores each provider, and get() hands off to newSettingService(). That method pulls
 * one value from every provider on each call and passes them positionally to the
 * SettingServiceImpl constructor. The static create() just wraps the same six providers in a new
 * factory.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SelfHelpApi;
import com.dortevel.menu.model.order.SettingRepository;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TakeoutService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SnackManagerFactory implements Factory<SettingServiceImpl> {
  private final Provider<SettingRepository> settingRepositoryProvider;
  private final Provider<SelfHelpApi> selfHelpApiProvider;
  private final Provider<TakeoutService> takeoutServiceProvider;
  private final Provider<MemberApi> memberApiProvider;
  private final Provider<SnackService> snackServiceProvider;
  private final Provider<MenuDBHelper> menuDBHelperProvider;

  @Override
  public SettingServiceImpl get() {
    // Each call yields a new SettingServiceImpl; whether its collaborators are shared between
    // calls depends on how the providers scope them.
    return newSettingService();
  }

  public SnackManagerFactory(
      Provider<SettingRepository> settingRepositoryProvider,
      Provider<SelfHelpApi> selfHelpApiProvider,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<MemberApi> memberApiProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<MenuDBHelper> menuDBHelperProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException inside newSettingService().
    assert settingRepositoryProvider != null;
    this.settingRepositoryProvider = settingRepositoryProvider;
    assert selfHelpApiProvider != null;
    this.selfHelpApiProvider = selfHelpApiProvider;
    assert takeoutServiceProvider != null;
    this.takeoutServiceProvider = takeoutServiceProvider;
    assert memberApiProvider != null;
    this.memberApiProvider = memberApiProvider;
    assert snackServiceProvider != null;
    this.snackServiceProvider = snackServiceProvider;
    assert menuDBHelperProvider != null;
    this.menuDBHelperProvider = menuDBHelperProvider;
  }

  public SettingServiceImpl newSettingService() {
    // The argument order must match the SettingServiceImpl constructor, since all six values are
    // passed positionally.
    return new SettingServiceImpl(
        settingRepositoryProvider.get(),
        selfHelpApiProvider.get(),
        takeoutServiceProvider.get(),
        memberApiProvider.get(),
        snackServiceProvider.get(),
        menuDBHelperProvider.get());
  }

  public static Factory<SettingServiceImpl> create(
      Provider<SettingRepository> settingRepositoryProvider,
      Provider<SelfHelpApi> selfHelpApiProvider,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<MemberApi> memberApiProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<MenuDBHelper> menuDBHelperProvider) {
    return new SnackManagerFactory(settingRepositoryProvider, selfHelpApiProvider, takeoutServiceProvider,
        memberApiProvider, snackServiceProvider, menuDBHelperProvider);
  }
}
