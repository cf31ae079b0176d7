/*
 * Wires the presenter-level graph in three stages. First, initialize() wraps ten AppComponent
 * provisions in small Provider adapters. Second, it feeds those adapters to the three
 * PresenterModule factories, each wrapped in DoubleCheck, so one TableRepository, one
 * SnackRepository and one CloudApi are built per component on first request. Third, it builds the
 * two fragment member injectors from those providers. Every field is assigned once during
 * construction and only read afterwards.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.PresenterCloudApiFactory;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.di.PresenterSnackRepositoryFactory;
import com.dortevel.menu.di.PresenterTableRepositoryFactory;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TableService;
import com.dortevel.menu.model.order.TakeoutService;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.service2.SnackRepository;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.business.table.merge.MergeTableFragment;
import com.dortevel.menu.ui.business.table.merge.MergeTableFragment_MembersInjector;
import com.dortevel.menu.ui.business.table.transfer.TransferTableFragment;
import com.dortevel.menu.ui.business.table.transfer.TransferTableFragment_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

/**
 * ActivityComponent implementation (the DaggerActivityComponent of this tree), written by hand in
 * the form dagger-compiler generates. The PresenterModule bindings are scoped to the component;
 * what they are built from comes from the AppComponent given to the builder. The builder methods
 * appComponent, applicationComponent, repository, withRepository and cacheHub all set that
 * parent; module and presenterModule set the PresenterModule.
 */
public final class ActivityComponentBuilder implements ActivityComponent {
  /**
   * Adapters over the parent's provision methods; each get() calls the AppComponent again, so
   * nothing from the parent is cached at this level.
   */
  private Provider<TableService> tableServiceProvider;

  /**
   * Model-layer table cache, a different type from the service2 TableRepository below. It feeds
   * both the table repository factory and TransferTableFragment injection.
   */
  private Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider;

  /**
   * Shared by the snack repository and cloud API factories, as are snackServiceProvider,
   * productionServiceProvider and shopCacheStoreProvider.
   */
  private Provider<PendingSnackCache> snackSerialStoreProvider;

  private Provider<SnackService> snackServiceProvider;

  private Provider<MemberApi> memberApiProvider;

  private Provider<ProductionOrderSender> productionServiceProvider;

  private Provider<ProduceOrderCache> shopCacheStoreProvider;

  private Provider<CloudBusinessService> cloudBusinessServiceProvider;

  private Provider<BillRepository> billRepositoryProvider;

  private Provider<TakeoutService> takeoutServiceProvider;

  /**
   * DoubleCheck-wrapped providers: the first get() builds the value through its PresenterModule
   * factory, and every later get() on this component returns that same object.
   */
  private Provider<TableRepository> provideTableRepositoryProvider;

  private Provider<SnackRepository> provideSnackRepositoryProvider;

  private Provider<CloudApi> provideCloudApiProvider;

  /**
   * Built once in initialize() and reused for every inject call.
   */
  private MembersInjector<MergeTableFragment> mergeTableFragmentMembersInjector;

  private MembersInjector<TransferTableFragment> transferTableFragmentMembersInjector;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing
   * AppComponent.
   */
  private ActivityComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh, empty builder that shares nothing with other builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory's create() receives the current value of its input fields, so
   * every adapter must be assigned before the factory that reads it. A field still null at that
   * point would only fail later, when the binding is first requested.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each adapter captures builder.appComponent, which build() guarantees is non-null.
    this.tableServiceProvider = new com_dortevel_menu_di_component_AppComponent_tableService(builder.appComponent);

    this.tableCacheProvider = new com_dortevel_menu_di_component_AppComponent_tableCache(builder.appComponent);

    this.snackSerialStoreProvider = new com_dortevel_menu_di_component_AppComponent_snackSerialStore(builder.appComponent);

    this.snackServiceProvider = new com_dortevel_menu_di_component_AppComponent_snackService(builder.appComponent);

    this.memberApiProvider = new com_dortevel_menu_di_component_AppComponent_memberApi(builder.appComponent);

    this.productionServiceProvider = new com_dortevel_menu_di_component_AppComponent_productionService(builder.appComponent);

    this.shopCacheStoreProvider = new com_dortevel_menu_di_component_AppComponent_shopCacheStore(builder.appComponent);

    this.cloudBusinessServiceProvider = new com_dortevel_menu_di_component_AppComponent_cloudBusinessService(builder.appComponent);

    this.billRepositoryProvider = new com_dortevel_menu_di_component_AppComponent_billRepository(builder.appComponent);

    this.takeoutServiceProvider = new com_dortevel_menu_di_component_AppComponent_takeoutService(builder.appComponent);

    // Combines the parent's table service with the model-layer table cache.
    this.provideTableRepositoryProvider =
        DoubleCheck.provider(
            PresenterTableRepositoryFactory.create(
                builder.presenterModule, tableServiceProvider, tableCacheProvider));

    // Takes five parent bindings, which DoubleCheck pulls only once. For example, calling
    // snackRepository() and then getRepository() reaches the parent's five provisions on the first
    // call only.
    this.provideSnackRepositoryProvider =
        DoubleCheck.provider(
            PresenterSnackRepositoryFactory.create(
                builder.presenterModule,
                snackSerialStoreProvider,
                snackServiceProvider,
                memberApiProvider,
                productionServiceProvider,
                shopCacheStoreProvider));

    // Seven inputs, four of them the same adapters the snack repository uses; the cloud API is
    // still a separate scoped instance from the snack repository.
    this.provideCloudApiProvider =
        DoubleCheck.provider(
            PresenterCloudApiFactory.create(
                builder.presenterModule,
                cloudBusinessServiceProvider,
                billRepositoryProvider,
                snackServiceProvider,
                takeoutServiceProvider,
                snackSerialStoreProvider,
                productionServiceProvider,
                shopCacheStoreProvider));

    // The no-op supertype injector leaves BaseFragment members untouched; only the fragment's own
    // fields receive the scoped table repository.
    this.mergeTableFragmentMembersInjector =
        MergeTableFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideTableRepositoryProvider);

    // TransferTableFragment receives both the scoped service2 TableRepository and the unscoped
    // model-layer table cache adapter.
    this.transferTableFragmentMembersInjector =
        TransferTableFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideTableRepositoryProvider, tableCacheProvider);
  }

  @Override
  public TableRepository tableRepository() {
    // Builds the table repository on the first call; later calls return the cached object.
    return provideTableRepositoryProvider.get();
  }

  @Override
  public CloudApi cloudApi() {
    return provideCloudApiProvider.get();
  }

  @Override
  public CloudApi getCloudApi() {
    // Reads the same DoubleCheck provider as cloudApi(), so both return the identical instance.
    return provideCloudApiProvider.get();
  }

  @Override
  public SnackRepository snackRepository() {
    return provideSnackRepositoryProvider.get();
  }

  @Override
  public SnackRepository getRepository() {
    // Alias of snackRepository(); returns the same cached instance.
    return provideSnackRepositoryProvider.get();
  }

  @Override
  public SnackRepository getSnackRepository() {
    // Alias of snackRepository(); returns the same cached instance.
    return provideSnackRepositoryProvider.get();
  }

  @Override
  public void inject(MergeTableFragment fragment) {
    // The fragment's injected fields stay unset until this runs.
    mergeTableFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(TransferTableFragment fragment) {
    transferTableFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Setters overwrite their field, so when one is called several times the last value wins.
   */
  public static final class Builder {
    private PresenterModule presenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * A missing PresenterModule is replaced by a new default one, but a missing AppComponent
     * throws IllegalStateException, because every binding depends on it.
     */
    public ActivityComponent build() {
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentBuilder(this);
    }

    /**
     * ActivityModule's bindings are not used by this component; the module is accepted and left
     * unused, as dagger-compiler does for an unused module.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Only the null check runs: a null module throws NullPointerException, and a non-null one is
      // dropped.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      // checkNotNull throws NullPointerException on null, so build() creates a default module only
      // when this setter was never called.
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder module(PresenterModule presenterModule) {
      return presenterModule(presenterModule);
    }

    /**
     * The parent aliases below all funnel here. Calling repository(a) and then cacheHub(b) leaves
     * b as the parent.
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

    public Builder withRepository(AppComponent appComponent) {
      return appComponent(appComponent);
    }

    public Builder cacheHub(AppComponent appComponent) {
      return appComponent(appComponent);
    }
  }

  /**
   * Forwards to the parent on every get() and turns a null result into a NullPointerException, so
   * a bad parent fails when a binding is built rather than later inside a fragment.
   */
  private static class com_dortevel_menu_di_component_AppComponent_tableService implements Provider<TableService> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_tableService(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TableService get() {
      return Preconditions.checkNotNull(
          appComponent.tableService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read both by the table repository factory and by TransferTableFragment injection, so with no
   * caching here each injection queries the parent again.
   */
  private static class com_dortevel_menu_di_component_AppComponent_tableCache implements Provider<com.dortevel.menu.model.cache.table.TableRepository> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_tableCache(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.dortevel.menu.model.cache.table.TableRepository get() {
      return Preconditions.checkNotNull(
          appComponent.tableCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_snackSerialStore implements Provider<PendingSnackCache> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_snackSerialStore(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PendingSnackCache get() {
      return Preconditions.checkNotNull(
          appComponent.snackSerialStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_snackService implements Provider<SnackService> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_snackService(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SnackService get() {
      return Preconditions.checkNotNull(
          appComponent.snackService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_memberApi implements Provider<MemberApi> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_memberApi(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MemberApi get() {
      return Preconditions.checkNotNull(
          appComponent.memberApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_productionService implements Provider<ProductionOrderSender> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_productionService(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProductionOrderSender get() {
      return Preconditions.checkNotNull(
          appComponent.productionService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_shopCacheStore implements Provider<ProduceOrderCache> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_shopCacheStore(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProduceOrderCache get() {
      return Preconditions.checkNotNull(
          appComponent.shopCacheStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_cloudBusinessService implements Provider<CloudBusinessService> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_cloudBusinessService(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CloudBusinessService get() {
      return Preconditions.checkNotNull(
          appComponent.cloudBusinessService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_billRepository implements Provider<BillRepository> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_billRepository(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public BillRepository get() {
      return Preconditions.checkNotNull(
          appComponent.billRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_dortevel_menu_di_component_AppComponent_takeoutService implements Provider<TakeoutService> {
    private final AppComponent appComponent;

    com_dortevel_menu_di_component_AppComponent_takeoutService(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TakeoutService get() {
      return Preconditions.checkNotNull(
          appComponent.takeoutService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
