/*
 * Dagger-style factory that builds a ScanPayRepository from the cloud scan-pay repository its
 * provider supplies.
 */
package com.dortevel.menu.service2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScanPayRepositoryFactory implements Factory {

    private final Provider<com.dortevel.menu.model.order.ScanPayRepository> cloudApiProvider;

    public ScanPayRepositoryFactory(Provider<com.dortevel.menu.model.order.ScanPayRepository> cloudApiProvider) {
        // Checked only when Java assertions are enabled.
        assert cloudApiProvider != null;
        this.cloudApiProvider = cloudApiProvider;
    }

    @Override
    public Object get() {
        // Every get() asks the provider again and returns a new repository; nothing is cached.
        return createRepository();
    }

    public ScanPayRepository createRepository() {
        return new ScanPayRepository(cloudApiProvider.get());
    }

    public static Factory<ScanPayRepository> create(Provider<com.dortevel.menu.model.order.ScanPayRepository> cloudApiProvider) {
        return new ScanPayRepositoryFactory(cloudApiProvider);
    }
}
