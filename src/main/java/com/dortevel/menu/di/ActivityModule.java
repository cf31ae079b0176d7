/*
 * Gives an activity-scoped component the activity this module was built with. It also builds the
 * presentation-side MemberApi from the model-layer MemberApi.
 */
package com.dortevel.menu.di;

import android.app.Activity;

import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.service2.MemberApiImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Activity范围内依赖注入配置.
 */
@Module
public class ActivityModule {
    /**
     * Kept for the module's lifetime. provideActivity returns this same reference, and nothing in
     * this class checks it for null.
     */
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    Activity provideActivity() {
        return activity;
    }

    /**
     * One MemberApiImpl per activity-scoped component, wrapping the injected model-layer MemberApi.
     */
    @ActivityScope
    @Provides
    MemberApi provideMemberApi(com.dortevel.menu.model.order.MemberApi memberModel) {
        return new MemberApiImpl(memberModel);
    }
}
