/*
 * Wires the bill graph. initialize() adapts the parent's billRepository() and tableCache(), then
 * wraps the BindingModule payment API factory in DoubleCheck, so one BillPaymentApi is shared by
 * every screen injected from this component. It then builds one member injector per screen type,
 * and each inject overload hands its target to the matching injector.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.BindingFactory;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.business.bill.BillPayFragment;
import com.dortevel.menu.ui.business.bill.BillPayFragment_MembersInjector;
import com.dortevel.menu.ui.business.bill.PaidDetailsFragment;
import com.dortevel.menu.ui.business.bill.PaidDetailsFragment_MembersInjector;
import com.dortevel.menu.ui.business.bill.PayCreditDialog;
import com.dortevel.menu.ui.business.bill.PayCreditDialog_MembersInjector;
import com.dortevel.menu.ui.business.bill.PayDiscountAllDialog;
import com.dortevel.menu.ui.business.bill.PayDiscountAllDialog_MembersInjector;
import com.dortevel.menu.ui.business.bill.PayDiscountDishDialog;
import com.dortevel.menu.ui.business.bill.PayDiscountDishDialog_MembersInjector;
import com.dortevel.menu.ui.business.bill.PayDiscountPlanDialog;
import com.dortevel.menu.ui.business.bill.PayDiscountPlanDialog_MembersInjector;
import com.dortevel.menu.ui.business.bill.PayFreeDialog;
import com.dortevel.menu.ui.business.bill.PayFreeDialog_MembersInjector;
import com.dortevel.menu.ui.business.bill.PayVoucherDialog;
import com.dortevel.menu.ui.business.bill.PayVoucherDialog_MembersInjector;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

/**
 * BillComponent implementation (the DaggerBillComponent of this tree), written by hand in the
 * form dagger-compiler generates. The bill payment API is scoped to the component and wraps the
 * BillRepository of the AppComponent given to the builder (appModule, parentInjector or
 * module(AppComponent)). BindingModule is set by bindingModule or module(BindingModule), or made
 * here when none is given; ActivityModule (activityModule, appProvider, module(ActivityModule)) is
 * accepted and left unused.
 */
public final class BillComponentBuilder implements BillComponent {
  /**
   * Reached only through the cached payment API provider, so the parent's billRepository() is
   * queried once per component.
   */
  private Provider<BillRepository> billRepositoryProvider;

  /**
   * One instance per component. For example, a BillPayFragment and a PayVoucherDialog injected
   * from the same component receive the same payment API.
   */
  private Provider<BillPaymentApi> provideBindingProvider;

  /**
   * Model-layer table cache adapter with no caching; only BillPayFragment uses it.
   */
  private Provider<TableRepository> tableCacheProvider;

  private MembersInjector<BillPayFragment> billPayFragmentMembersInjector;

  private MembersInjector<PaidDetailsFragment> paidDetailsFragmentMembersInjector;

  private MembersInjector<PayCreditDialog> payCreditDialogMembersInjector;

  private MembersInjector<PayDiscountAllDialog> payDiscountAllDialogMembersInjector;

  private MembersInjector<PayDiscountDishDialog> payDiscountDishDialogMembersInjector;

  private MembersInjector<PayDiscountPlanDialog> payDiscountPlanDialogMembersInjector;

  private MembersInjector<PayFreeDialog> payFreeDialogMembersInjector;

  private MembersInjector<PayVoucherDialog> payVoucherDialogMembersInjector;

  private BillComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must be assigned before the payment API factory, which takes this field's value as its
    // input.
    this.billRepositoryProvider = new com_dortevel_menu_di_component_AppComponent_billRepository(builder.appComponent);

    this.provideBindingProvider =
        DoubleCheck.provider(BindingFactory.create(builder.bindingModule, billRepositoryProvider));

    this.tableCacheProvider = new com_dortevel_menu_di_component_AppComponent_tableCache(builder.appComponent);

    // The BaseFragment supertype gets a no-op injector, so only BillPayFragment's own fields are
    // filled.
    this.billPayFragmentMembersInjector =
        BillPayFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideBindingProvider, tableCacheProvider);

    this.paidDetailsFragmentMembersInjector =
        PaidDetailsFragment_MembersInjector.create(
            MembersInjectors.<BaseFragment>noOp(), provideBindingProvider);

    // All six dialog injectors share the no-op PopupActivity supertype injector and the one scoped
    // payment API provider.
    this.payCreditDialogMembersInjector =
        PayCreditDialog_MembersInjector.create(
            MembersInjectors.<PopupActivity>noOp(), provideBindingProvider);

    this.payDiscountAllDialogMembersInjector =
        PayDiscountAllDialog_MembersInjector.create(
            MembersInjectors.<PopupActivity>noOp(), provideBindingProvider);

    this.payDiscountDishDialogMembersInjector =
        PayDiscountDishDialog_MembersInjector.create(
            MembersInjectors.<PopupActivity>noOp(), provideBindingProvider);

    this.payDiscountPlanDialogMembersInjector =
        PayDiscountPlanDialog_MembersInjector.create(
            MembersInjectors.<PopupActivity>noOp(), provideBindingProvider);

    this.payFreeDialogMembersInjector =
        PayFreeDialog_MembersInjector.create(
            MembersInjectors.<PopupActivity>noOp(), provideBindingProvider);

    this.payVoucherDialogMembersInjector =
        PayVoucherDialog_MembersInjector.create(
            MembersInjectors.<PopupActivity>noOp(), provideBindingProvider);
  }

  @Override
  public void inject(BillPayFragment fragment) {
    // Each inject call goes straight to the injector prepared in initialize(); the target's fields
    // stay unset until it runs.
    billPayFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PaidDetailsFragment fragment) {
    paidDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(PayCreditDialog dialog) {
    payCreditDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(PayDiscountAllDialog dialog) {
    payDiscountAllDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(PayDiscountDishDialog dialog) {
    payDiscountDishDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(PayDiscountPlanDialog dialog) {
    payDiscountPlanDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(PayFreeDialog dialog) {
    payFreeDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(PayVoucherDialog dialog) {
    payVoucherDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private BindingModule bindingModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * BindingModule defaults to a new instance, but AppComponent has no default. A builder given
     * only an ActivityModule still fails here with IllegalStateException.
     */
    public BillComponent build() {
      if (bindingModule == null) {
        this.bindingModule = new BindingModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new BillComponentBuilder(this);
    }

    /**
     * ActivityModule's bindings are not used by this component; the module is accepted and left
     * unused, as dagger-compiler does for an unused module.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // Only the null check runs; a non-null ActivityModule has no effect on the graph.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Deprecated
    public Builder appProvider(ActivityModule activityModule) {
      // appProvider and module(ActivityModule) both reduce to activityModule().
      return activityModule(activityModule);
    }

    @Deprecated
    public Builder module(ActivityModule activityModule) {
      return activityModule(activityModule);
    }

    public Builder bindingModule(BindingModule bindingModule) {
      this.bindingModule = Preconditions.checkNotNull(bindingModule);
      return this;
    }

    /**
     * module is overloaded three ways with unrelated parameter types, so a bare null argument is
     * ambiguous and will not compile without a cast.
     */
    public Builder module(BindingModule bindingModule) {
      return bindingModule(bindingModule);
    }

    public Builder appModule(AppComponent appComponent) {
      // Sets the parent AppComponent. parentInjector and module(AppComponent) funnel here, and the
      // last value wins.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder parentInjector(AppComponent appComponent) {
      return appModule(appComponent);
    }

    public Builder module(AppComponent appComponent) {
      return appModule(appComponent);
    }
  }

  /**
   * Calls the parent on every get() and turns a null result into a NullPointerException.
   */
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

  /**
   * Not cached, so each BillPayFragment injection asks the parent's tableCache() again.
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
