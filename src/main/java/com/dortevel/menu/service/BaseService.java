/*
 * Abstract Service base that reaches the app-wide dependency component through the ZimeApp
 * application object and builds a ServiceModule bound to this service.
 */
package com.dortevel.menu.service;

import android.app.Service;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.di.ServiceModule;

public abstract class BaseService extends Service {
    protected AppComponent getAppComponent() {
        return ((ZimeApp) getApplication()).getAppComponent();
    }

    protected ServiceModule createServiceHelper() {
        return new ServiceModule(this);
    }
}
