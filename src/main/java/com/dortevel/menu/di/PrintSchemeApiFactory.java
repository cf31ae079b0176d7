/*
 * Dagger factory that builds PrintSchemeApi from a MenuDBHelper and a SettingRepository, both
 * fetched from their providers each time get() is called. A null result from the module becomes a
 * NullPointerException, so callers never receive null.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.model.order.SettingRepository;
import com.dortevel.menu.service2.PrintSchemeApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies PrintSchemeApi. The module method it calls is printSchemeApi().
 */
public final class PrintSchemeApiFactory implements Factory
{
    private final AppModule module;
    private final Provider<MenuDBHelper> dbHelperProvider;
    private final Provider<SettingRepository> settingRepositoryProvider;
    
    @Override
    public Object get()
    {
        return providePrintSchemeApi();
    }
    
    /**
     * Each argument is checked only by assert, so with assertions off a null provider is stored
     * and fails at the first get().
     */
    public PrintSchemeApiFactory(final AppModule appModule, final Provider<MenuDBHelper> dbHelperProvider, final Provider<SettingRepository> settingRepositoryProvider) {
        assert appModule != null;
        this.module = appModule;
        assert dbHelperProvider != null;
        this.dbHelperProvider = dbHelperProvider;
        assert settingRepositoryProvider != null;
        this.settingRepositoryProvider = settingRepositoryProvider;
    }
    
    public PrintSchemeApi providePrintSchemeApi() {
        // The db helper provider is resolved before the setting repository provider; an exception
        // from either propagates before the module is called.
        final PrintSchemeApi orderService = this.module.printSchemeApi(this.dbHelperProvider.get(), this.settingRepositoryProvider.get());
        if (orderService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return orderService;
    }
    
    public static Factory<PrintSchemeApi> create(final AppModule appModule, final Provider<MenuDBHelper> dbHelperProvider, final Provider<SettingRepository> settingRepositoryProvider) {
        return new PrintSchemeApiFactory(appModule, dbHelperProvider, settingRepositoryProvider);
    }
}
