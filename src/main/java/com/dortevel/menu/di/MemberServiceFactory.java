package com.dortevel.menu.di;

import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.service2.MemberService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MemberServiceFactory implements Factory<MemberService> {
    private final ActivityModule module;
    private final Provider<MemberApi> memberProvider;

    public MemberServiceFactory(ActivityModule module, Provider<MemberApi> memberProvider) {
        assert module != null;
        this.module = module;
        assert memberProvider != null;
        this.memberProvider = memberProvider;
    }

    @Override
    public MemberService get() {
        MemberService provided = module.provideMemberService(memberProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<MemberService> create(ActivityModule module,
                Provider<MemberApi> memberProvider) {
        return new MemberServiceFactory(module, memberProvider);
    }
}
