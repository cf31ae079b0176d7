/*
 * Hosts the table-transfer screen as a bottom-right popup activity without a title bar, holding a
 * TransferTableFragment. It builds the activity-scoped dependency component and exposes it as a
 * ComponentProvider, while the fragment injects its repositories from an ActivityComponent.
 */
package com.dortevel.menu.ui.business.table.transfer;

import android.os.Bundle;

import com.dortevel.mango.R;
import com.dortevel.menu.di.ComponentProvider;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.ui.PopupActivity;

public class TransferTableDialog extends PopupActivity
        implements ComponentProvider
{
    private ActivityComponent component;

    public Object provideComponent()
    {
        return getComponent();
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        applyPosition(new PopupActivity.Position(PopupActivity.PosGravity.RightBottom));
        hideTitleBar();
        setContentView(R.layout.change_table);
        // Built before the fragment is handed over, so the component is already non-null when
        // replaceFragment runs.
        initComponent();
        replaceFragment(R.id.fl_fragment_container, new TransferTableFragment());
    }

    public ActivityComponent getComponent()
    {
        return component;
    }

    private void initComponent()
    {
        component = ActivityComponentBuilder.builder()
                .appComponent(getAppComponent())
                .activityModule(getActivityModule())
                .presenterModule(new PresenterModule())
                .build();
    }
}
