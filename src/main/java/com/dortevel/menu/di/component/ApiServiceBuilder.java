/*
 * Builds and caches the service2 MemberApi on top of the parent's model-layer MemberApi.
 * initialize() adapts the parent's memberApi() into a Provider and passes it, together with the
 * ActivityModule, to MemberServiceFactory. The result is wrapped in DoubleCheck, so memberApi()
 * gives one instance per built object. Unlike the other builders here, it implements no component
 * interface; memberApi() is its only output.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.MemberServiceFactory;
import com.dortevel.menu.model.order.MemberApi;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Member API component (ActivityModule on the AppComponent), written by hand in the form
 * dagger-compiler generates. memberApi() is scoped to the component and wraps the model-layer
 * MemberApi of the AppComponent given to the builder (appComponent, applicationComponent or
 * repository); the ActivityModule is required.
 */
public final class ApiServiceBuilder {
  private Provider<MemberApi> memberApiProvider;

  private Provider<com.dortevel.menu.service2.MemberApi> provideMemberApiProvider;

  private ApiServiceBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because the factory below takes this field's value as its input.
    this.memberApiProvider = new com_dortevel_menu_di_component_AppComponent_memberApi(builder.appComponent);

    this.provideMemberApiProvider =
        DoubleCheck.provider(MemberServiceFactory.create(builder.activityModule, memberApiProvider));
  }

  /**
   * The first call runs MemberServiceFactory, which pulls the parent's memberApi(); later calls
   * return the cached object without touching the parent.
   */
  public com.dortevel.menu.service2.MemberApi memberApi() {
    return provideMemberApiProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    public ApiServiceBuilder build() {
      // Both inputs are checked before construction. With neither set, the ActivityModule error is
      // the one reported.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ApiServiceBuilder(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * applicationComponent and repository funnel here; the last value set wins, and null throws
     * NullPointerException.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder applicationComponent(AppComponent appComponent) {
      return appComponent(appComponent);
    }

    public Builder repository(AppComponent appComponent) {
      return appComponent(appComponent);
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_memberApi implements Provider<MemberApi> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_memberApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MemberApi get() {
      // A null from the parent surfaces as a NullPointerException on the first memberApi() call.
      return Preconditions.checkNotNull(
          appComponent.memberApi(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
