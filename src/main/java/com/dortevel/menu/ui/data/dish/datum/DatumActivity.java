/*
 * A TopbackActivity screen that inflates a fragment container as its content, sets the dish datum
 * title and puts a new DatumFragment in that container.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

public class DatumActivity extends TopbackActivity {

    @Override
    protected View createContent() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.fragment_container, null);
        setTitleRes(R.string.dish_datum);
        replaceFragment(R.id.content, DatumFragment.newInstance());
        return rootView;
    }

}
