/*
 * Dagger factory that supplies MenuDBHelper by calling AppModule.dbHelper() on each get(), with no
 * caching here, and turns a null result into a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.MenuDBHelper;

import dagger.internal.Factory;

public final class DbHelperFactory implements Factory
{
    private final AppModule module;
    
    @Override
    public Object get()
    {
        return provideDbHelper();
    }
    
    public DbHelperFactory(final AppModule appModule) {
        // The assert runs only when assertions are enabled; otherwise a null module fails later,
        // at the first get().
        assert appModule != null;
        this.module = appModule;
    }
    
    public MenuDBHelper provideDbHelper() {
        final MenuDBHelper dbHelper = this.module.dbHelper();
        if (dbHelper == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return dbHelper;
    }
    
    public static Factory<MenuDBHelper> create(final AppModule appModule) {
        return new DbHelperFactory(appModule);
    }
}
