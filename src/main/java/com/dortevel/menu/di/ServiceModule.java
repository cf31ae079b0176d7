/*
 * Holds the Service passed to its constructor and exposes that same reference as a service-scoped
 * binding.
 */
package com.dortevel.menu.di;

import android.app.Service;


import dagger.Module;
import dagger.Provides;

/**
 * Service子组件的依赖注入配置.
 */
@Module
public class ServiceModule {

    /**
     * Not checked for null here; ServiceFactory rejects a null when the binding is requested.
     */
    private final Service service;

    public ServiceModule(Service service) {
        this.service = service;
    }

    @Provides
    @ServiceScope
    Service provideService() {
        return service;
    }


}
