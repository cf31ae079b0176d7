/*
 * Hosts the table-merge screen as a popup activity anchored at the bottom right with no title bar,
 * and places a MergeTableFragment in its container. It also builds the activity-scoped dependency
 * component and exposes it as a ComponentProvider, while the fragment injects itself from an
 * ActivityComponent.
 */
package com.dortevel.menu.ui.business.table.merge;

import android.os.Bundle;

import com.dortevel.mango.R;
import com.dortevel.menu.di.ComponentProvider;
import com.dortevel.menu.di.component.ActivityComponent;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.ui.PopupActivity;

public class MergeTableDialog extends PopupActivity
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
        setContentView(R.layout.merge_table);
        replaceFragment(R.id.fl_fragment_container, new MergeTableFragment());
        // getComponent and provideComponent return null until this runs.
        initComponent();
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
