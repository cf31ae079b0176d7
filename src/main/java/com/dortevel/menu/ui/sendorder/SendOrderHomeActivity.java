/*
 * Hosts the table-ordering screen: a status bar, a title bar in back mode, and a
 * TableBusinessFragment in order-table mode placed in the container. It supplies a
 * dependency-injection ActivityComponent through getComponent. initComponent runs before
 * replaceFragment, so the component is already set when the fragment is added. The status bar and
 * title-bar receivers are registered in onStart and released in onStop, and the printer status is
 * refreshed on every resume.
 */
package com.dortevel.menu.ui.sendorder;

import android.os.Bundle;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.di.ComponentProvider;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.support.widget.StatusBar;
import com.dortevel.menu.support.widget.TitleBar;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.table.TableBusinessFragment;

public class SendOrderHomeActivity extends BaseActivity implements ComponentProvider {

    private TitleBar titleBar;
    private StatusBar statusBar;

    /**
     * Null until initComponent runs in onCreate.
     */
    private ActivityComponent component;

    @Override
    public Object getComponent() {
        // Returns the same instance as getActivityComponent, typed as Object, so callers must cast
        // it.
        return getActivityComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendorder_home);
        statusBar = (StatusBar) findViewById(R.id.status_bar);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.label_menu_order);
        // The home button is hidden; the back listener only finishes the activity.
        titleBar.setHomeVisible(false);
        titleBar.showBackMode();
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked(v);
            }
        });
        initComponent();//初始化
        replaceFragment(R.id.fl_container, TableBusinessFragment.newInstance(TableBusinessFragment.MODE_ORDER_TABLE));

    }


    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister calls in onStop, so the receivers are active only while the
        // screen is visible.
        statusBar.register();
        titleBar.registerReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the printer status is current after returning from another
        // screen.
        titleBar.refreshPrinterStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        statusBar.unregister();
        titleBar.unregisterReceivers();
    }

    public ActivityComponent getActivityComponent() {
        return component;
    }

    private void initComponent() {
        // Combines the app component, this activity's module and a new PresenterModule. Each
        // onCreate builds a fresh component.
        component = ActivityComponentBuilder
                .builder()
                .appComponent(getAppComponent())
                .activityModule(getActivityModule())//
                .presenterModule(new PresenterModule())//
                .build();
    }
}
