/*
 * Shows three report tabs (sales, member and marketing). Selecting one sets the activity title,
 * marks only that tab as selected, and puts a new fragment for it into the child container. The
 * root view is inflated once and reused, so the tabs are bound and the sales tab is opened only on
 * the first creation. showFragment opens a detail screen over the whole main container on the
 * activity's back stack. updateTitle restores the selected tab's title when the user comes back.
 */
package com.dortevel.menu.ui.report;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseFragment;

public class ReportMainFragment extends BaseFragment {

    private View rootView;
    private ReportMainActivity activity;
    private View salesTab;          //营业
    private View memberTab;         //会员
    private View marketingTab;      //营销

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ReportMainActivity, or this cast throws ClassCastException.
        this.activity = (ReportMainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.report_main, container, false);
            bindTabs(rootView);
            showSalesTab();
        }

        // The cached view may still sit in its old parent, and Android refuses to add a view that
        // already has one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void updateTitle() {
        // If no tab is selected, the title is left as it is.
        if (salesTab.isSelected()) {
            activity.setHeaderRes(R.string.report_sales);
        } else if (memberTab.isSelected()) {
            activity.setHeaderRes(R.string.report_member);
        } else if (marketingTab.isSelected()) {
            activity.setHeaderRes(R.string.report_marketing);
        }
    }

    private void bindTabs(View view) {
        salesTab = view.findViewById(R.id.ll_report_sales);
        memberTab = view.findViewById(R.id.ll_report_member);
        marketingTab = view.findViewById(R.id.ll_report_marketing);

        salesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSalesTab();
            }
        });

        memberTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemberTab();
            }
        });

        marketingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarketingTab();
            }
        });
    }

    private void showSalesTab() {
        activity.setHeaderRes(R.string.report_sales);
        salesTab.setSelected(true);
        memberTab.setSelected(false);
        marketingTab.setSelected(false);
        // A new instance is created on every switch, so the state of the previous tab's fragment
        // is not kept.
        switchContent(new ReportSalesFragment());
    }

    private void showMemberTab() {
        activity.setHeaderRes(R.string.report_member);
        salesTab.setSelected(false);
        memberTab.setSelected(true);
        marketingTab.setSelected(false);
        switchContent(new ReportMemberFragment());
    }

    private void showMarketingTab() {
        activity.setHeaderRes(R.string.report_marketing);
        salesTab.setSelected(false);
        memberTab.setSelected(false);
        marketingTab.setSelected(true);
        switchContent(new ReportMarketingFragment());
    }

    private void switchContent(Fragment to) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_report_container, to);
        // Allowing state loss lets the switch happen even after state is saved, at the cost of the
        // transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private BaseFragment createFragment(Class<?> cls, String tag, Bundle args) {
        BaseFragment f;
        try {
            // Reflective creation needs an accessible no-argument constructor. A failure is
            // rethrown as an unchecked exception, and a class that is not a BaseFragment throws
            // ClassCastException.
            f = (BaseFragment) cls.newInstance();
            f.setArguments(args);
        } catch (java.lang.InstantiationException e) {
            throw new Fragment.InstantiationException(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e.getMessage());
        }
        return f;
    }

    public void showFragment(Class<?> cls, Bundle args) {
        BaseFragment to = createFragment(cls, cls.getName(), args);
        // This uses the manager that holds this fragment, not the child manager, so the detail
        // screen covers the whole main container and not just the tab area.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.add(R.id.fl_main_container, to, cls.getName());
        // Named by class, so a back press pops the detail screen and shows this hidden fragment
        // again.
        transaction.addToBackStack(cls.getName());
        transaction.commitAllowingStateLoss();
    }
}
