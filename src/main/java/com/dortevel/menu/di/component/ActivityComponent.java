/*
 * Declares what the presenter-level graph hands out: the service2 table repository, cloud API and
 * snack repository, plus field injection for the merge and transfer table fragments. Every binding
 * draws its inputs from the AppComponent dependency, so that parent must exist before a build
 * succeeds.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.ActivityScope;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.di.PresenterScope;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.SnackRepository;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.ui.business.table.merge.MergeTableFragment;
import com.dortevel.menu.ui.business.table.transfer.TransferTableFragment;

import dagger.Component;

/**
 * Presenter-level component: the table, snack and cloud APIs of PresenterModule, built on the
 * AppComponent. Built through ActivityComponentBuilder; the host activities hand it to their fragments
 * through ComponentProvider.
 */
@ActivityScope
@PresenterScope
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, PresenterModule.class})
public interface ActivityComponent {

    TableRepository tableRepository();

    CloudApi cloudApi();

    // Alias of cloudApi(); both resolve to one scoped binding and return the same instance.
    CloudApi getCloudApi();

    SnackRepository snackRepository();

    // The three SnackRepository accessors share one binding and yield one object per component.
    SnackRepository getRepository();

    SnackRepository getSnackRepository();

    // Java picks this overload or the TransferTableFragment one by the argument's static type.
    void inject(MergeTableFragment fragment);

    void inject(TransferTableFragment fragment);
}
