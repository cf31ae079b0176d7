/*
 * Dagger factory that builds a TableRepository from the CacheStorage supplied by its provider; get
 * and create both construct a new repository, which loads the stored tables again, each time they
 * are called.
 */
package com.dortevel.menu.model.cache.table;

import com.dortevel.menu.model.cache.CacheStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TableRepositoryFactory implements Factory<TableRepository> {

    private final Provider<CacheStorage> provider;

    @Override
    public TableRepository get() {
        return create();
    }

    public TableRepositoryFactory(Provider<CacheStorage> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public TableRepository create() {
        return new TableRepository(provider.get());
    }

    public static Factory<TableRepository> of(Provider<CacheStorage> provider) {
        return new TableRepositoryFactory(provider);
    }
}
