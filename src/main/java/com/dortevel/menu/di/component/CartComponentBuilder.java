/*
 * Assembles the order-level object graph for the order fragments. initialize builds one chain of
 * providers: the AppComponent's model order API is wrapped by OrderApiFactory into a service-level
 * OrderApi that this component caches, and the table cache is read from the AppComponent when
 * asked for. Each inject method passes a fragment to the matching members injector, which fills
 * its fields from those providers. A Builder must receive an AppComponent before build, and the
 * constructor runs initialize once, so every field is set before any public method can be called.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.OrderApiFactory;
import com.dortevel.menu.di.OrderModule;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.order.TableOrderFragment;
import com.dortevel.menu.ui.business.order.TableOrderFragment_MembersInjector;
import com.dortevel.menu.ui.business.order.options.DishPresentFragment;
import com.dortevel.menu.ui.business.order.options.DishPresentFragment_MembersInjector;
import com.dortevel.menu.ui.business.order.options.DishReturnFragment;
import com.dortevel.menu.ui.business.order.options.DishReturnFragment_MembersInjector;
import com.dortevel.menu.ui.business.order.options.DishServingFragment;
import com.dortevel.menu.ui.business.order.options.DishServingFragment_MembersInjector;
import com.dortevel.menu.ui.business.order.options.DishTransferFragment;
import com.dortevel.menu.ui.business.order.options.DishTransferFragment_MembersInjector;
import com.dortevel.menu.ui.business.order.options.DishWeightFragment;
import com.dortevel.menu.ui.business.order.options.DishWeightFragment_MembersInjector;
import com.dortevel.menu.ui.business.order.options.DishsetChangeFragment;
import com.dortevel.menu.ui.business.order.options.DishsetChangeFragment_MembersInjector;
import com.dortevel.menu.ui.business.order.options.UrgeFragment;
import com.dortevel.menu.ui.business.order.options.UrgeFragment_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

/**
 * FragmentComponent implementation (the DaggerFragmentComponent of this tree), written by hand in
 * the form dagger-compiler generates. The order API is scoped to the component and wraps the
 * model-layer OrderApi of the AppComponent given to the builder (appComponent or repository).
 * OrderModule is set by orderModule, cartModule or apiModule, or made here when none is given.
 */
public final class CartComponentBuilder implements FragmentComponent {
  /**
   * Asks the AppComponent for the model-layer order API on every get; it is consumed only by
   * provideOrderApiProvider, whose cache means it is asked once per component.
   */
  private Provider<com.dortevel.menu.model.order.OrderApi> orderApiProvider;

  /**
   * The service OrderApi the order module builds from the model API; DoubleCheck creates it on
   * first use and then returns that object, so orderApi() and every fragment injected by one
   * component share one instance.
   */
  private Provider<OrderApi> provideOrderApiProvider;

  /**
   * Not cached here: each get asks the AppComponent again, which with DaggerAppComponent returns
   * its single DoubleCheck-held table cache.
   */
  private Provider<TableRepository> tableCacheProvider;

  /**
   * Only TableOrderFragment receives the table cache as well as the order API; the other seven
   * injectors take the order API alone.
   */
  private MembersInjector<TableOrderFragment> tableOrderFragmentMembersInjector;

  private MembersInjector<DishPresentFragment> dishPresentFragmentMembersInjector;

  private MembersInjector<DishReturnFragment> dishReturnFragmentMembersInjector;

  private MembersInjector<DishServingFragment> dishServingFragmentMembersInjector;

  private MembersInjector<DishTransferFragment> dishTransferFragmentMembersInjector;

  private MembersInjector<DishWeightFragment> dishWeightFragmentMembersInjector;

  private MembersInjector<DishsetChangeFragment> dishsetChangeFragmentMembersInjector;

  private MembersInjector<UrgeFragment> urgeFragmentMembersInjector;

  private CartComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order of statements matters: orderApiProvider must be assigned before the next statement
    // passes it to OrderApiFactory, or the factory would capture null. The adapter keeps only the
    // AppComponent reference, so nothing is fetched until a get call.
    this.orderApiProvider = new com_dortevel_menu_di_component_AppComponent_orderApi(builder.appComponent);

    this.provideOrderApiProvider =
        DoubleCheck.provider(OrderApiFactory.create(builder.orderModule, orderApiProvider));

    this.tableCacheProvider = new com_dortevel_menu_di_component_AppComponent_tableCache(builder.appComponent);

    // The noOp supertype injector means this component injects nothing declared on BaseFragment;
    // only the fragment's own members are filled.
    this.tableOrderFragmentMembersInjector =
        TableOrderFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider, tableCacheProvider);

    this.dishPresentFragmentMembersInjector =
        DishPresentFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider);

    this.dishReturnFragmentMembersInjector =
        DishReturnFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider);

    this.dishServingFragmentMembersInjector =
        DishServingFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider);

    this.dishTransferFragmentMembersInjector =
        DishTransferFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider);

    this.dishWeightFragmentMembersInjector =
        DishWeightFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider);

    this.dishsetChangeFragmentMembersInjector =
        DishsetChangeFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider);

    this.urgeFragmentMembersInjector =
        UrgeFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideOrderApiProvider);
  }

  @Override
  public OrderApi orderApi() {
    // The first call builds the order API through the module; later calls and fragment injections
    // receive that same object.
    return provideOrderApiProvider.get();
  }

  @Override
  public void inject(TableOrderFragment fragment) {
    // Fills the fragment with the component's shared order API and with the table cache the
    // AppComponent returns at this moment.
    tableOrderFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DishPresentFragment fragment) {
    dishPresentFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DishReturnFragment fragment) {
    dishReturnFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DishServingFragment fragment) {
    dishServingFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DishTransferFragment fragment) {
    dishTransferFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DishWeightFragment fragment) {
    dishWeightFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DishsetChangeFragment fragment) {
    dishsetChangeFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(UrgeFragment fragment) {
    urgeFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private OrderModule orderModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Worked cases: builder().appComponent(app).build() gets a fresh OrderModule, while
     * builder().orderModule(m).build() throws IllegalStateException naming AppComponent's
     * canonical class name. Each setter overwrites the field, so the last module passed to
     * orderModule, cartModule or apiModule is the one used.
     */
    public FragmentComponent build() {
      if (orderModule == null) {
        this.orderModule = new OrderModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CartComponentBuilder(this);
    }

    /**
     * ActivityModule's bindings are not used by this component; the module is accepted and left
     * unused, as dagger-compiler does for an unused module.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Still rejects null, so a null argument fails with NullPointerException even though the
      // value is discarded.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder orderModule(OrderModule orderModule) {
      // checkNotNull returns its argument, so null fails here at setter time instead of surfacing
      // later inside build.
      this.orderModule = Preconditions.checkNotNull(orderModule);
      return this;
    }

    public Builder cartModule(OrderModule orderModule) {
      return orderModule(orderModule);
    }

    public Builder apiModule(OrderModule orderModule) {
      return orderModule(orderModule);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A second call, directly or through repository, replaces the earlier AppComponent.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder repository(AppComponent appComponent) {
      return appComponent(appComponent);
    }
  }

  /**
   * Adapter that forwards to AppComponent.orderApi on each get and turns a null result into a
   * NullPointerException with the message below, so a missing object shows up at first use instead
   * of as a null field.
   */
  private static class com_dortevel_menu_di_component_AppComponent_orderApi implements Provider<com.dortevel.menu.model.order.OrderApi> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_orderApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.dortevel.menu.model.order.OrderApi get() {
      return Preconditions.checkNotNull(
          appComponent.orderApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same forwarding as the order API adapter, for tableCache; it holds no result, so each get
   * reaches the AppComponent.
   */
  private static class com_dortevel_menu_di_component_AppComponent_tableCache implements Provider<TableRepository> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_tableCache(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TableRepository get() {
      return Preconditions.checkNotNull(
          appComponent.tableCache(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
