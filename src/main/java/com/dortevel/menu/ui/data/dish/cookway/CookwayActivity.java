/*
 * Hosts cookway management: createContent inflates a container layout, sets the title, places a
 * new CookwayFragment in the content area and returns the inflated view.
 */
package com.dortevel.menu.ui.data.dish.cookway;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * 菜品做法管理
 */
public class CookwayActivity extends TopbackActivity {

    @Override
    protected View createContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_container, null);
        setTitleRes(R.string.dish_cookways);

        replaceFragment(R.id.content, CookwayFragment.newInstance());

        return view;
    }

}
