/*
 * Dagger factory for MemberApi whose get() delegates to provideMemberApi(), which turns a null
 * from the module into a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.order.MemberApi;

import dagger.internal.Factory;

/**
 * Supplies MemberApi by asking AppModule for it; nothing is cached here, so each get() calls
 * memberApi() again.
 */
public final class MemberApiFactory implements Factory
{
    private final AppModule module;
    
    @Override
    public Object get()
    {
        return provideMemberApi();
    }
    
    public MemberApiFactory(final AppModule appModule) {
        // A null module is caught here only with assertions enabled; otherwise the first get()
        // throws NullPointerException.
        assert appModule != null;
        this.module = appModule;
    }
    
    public MemberApi provideMemberApi() {
        final MemberApi memberRepository = this.module.memberApi();
        if (memberRepository == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return memberRepository;
    }
    
    /**
     * The class implements raw Factory, so get() returns Object; create() hands the instance out
     * as Factory<MemberApi> for typed callers.
     */
    public static Factory<MemberApi> create(final AppModule appModule) {
        return new MemberApiFactory(appModule);
    }
}
