/*
 * Adapts the model-layer MemberApi into the service2 MemberApi. get() fetches a
 * model.order.MemberApi from memberProvider and hands it to ActivityModule.provideMemberApi,
 * throwing NullPointerException on a null result.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.order.MemberApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MemberServiceFactory implements Factory<com.dortevel.menu.service2.MemberApi> {
    private final ActivityModule module;
    /**
     * Typed with the imported model.order.MemberApi; the produced type is written fully qualified
     * because both share the simple name MemberApi.
     */
    private final Provider<MemberApi> memberProvider;

    public MemberServiceFactory(ActivityModule module, Provider<MemberApi> memberProvider) {
        assert module != null;
        this.module = module;
        assert memberProvider != null;
        this.memberProvider = memberProvider;
    }

    @Override
    public com.dortevel.menu.service2.MemberApi get() {
        com.dortevel.menu.service2.MemberApi provided = module.provideMemberApi(memberProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<com.dortevel.menu.service2.MemberApi> create(ActivityModule module,
                Provider<MemberApi> memberProvider) {
        return new MemberServiceFactory(module, memberProvider);
    }
}
