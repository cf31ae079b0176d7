/*
 * Dagger factory that builds a new BillService, with a repository from the provider, on every get
 * or createService call.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.order.BillRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    private final Provider<BillRepository> provider;

    @Override
    public Object get() {
        return createService();
    }

    public ServiceFactory(Provider<BillRepository> provider) {
        // This check runs only when assertions are enabled; otherwise a null provider fails at the
        // first createService call.
        assert provider != null;
        this.provider = provider;
    }

    public BillService createService() {
        return new BillService(provider.get());

    }

    public static Factory<BillService> create(Provider<BillRepository> repositoryProvider) {
        return new ServiceFactory(repositoryProvider);
    }
}
