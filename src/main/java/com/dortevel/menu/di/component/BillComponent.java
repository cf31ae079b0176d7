/*
 * Lists the bill screens this graph fills: two fragments and six payment dialogs, each through its
 * own inject overload. Java chooses the overload from the argument's static type.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.ActivityScope;
import com.dortevel.menu.di.BindingModule;
import com.dortevel.menu.ui.business.bill.BillPayFragment;
import com.dortevel.menu.ui.business.bill.PaidDetailsFragment;
import com.dortevel.menu.ui.business.bill.PayCreditDialog;
import com.dortevel.menu.ui.business.bill.PayDiscountAllDialog;
import com.dortevel.menu.ui.business.bill.PayDiscountDishDialog;
import com.dortevel.menu.ui.business.bill.PayDiscountPlanDialog;
import com.dortevel.menu.ui.business.bill.PayFreeDialog;
import com.dortevel.menu.ui.business.bill.PayVoucherDialog;

import dagger.Component;

/**
 * Bill-level component: the bill payment API of BindingModule, built on the AppComponent. Built
 * through BillComponentBuilder; BillPayActivity hands it to its fragments through ComponentProvider,
 * and the payment dialogs build their own.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, BindingModule.class})
public interface BillComponent {

    // BillPayFragment is the only target that also receives the model-layer table cache; the other
    // screens get the payment API alone.
    void inject(BillPayFragment fragment);

    void inject(PaidDetailsFragment fragment);

    // The dialogs are filled like the fragments, but their PopupActivity supertype has no injected
    // members.
    void inject(PayCreditDialog dialog);

    void inject(PayDiscountAllDialog dialog);

    void inject(PayDiscountDishDialog dialog);

    void inject(PayDiscountPlanDialog dialog);

    void inject(PayFreeDialog dialog);

    void inject(PayVoucherDialog dialog);
}
