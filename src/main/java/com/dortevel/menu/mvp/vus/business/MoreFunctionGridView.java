/*
 * Inflates a grid of function entries, fills it from two parallel index lists and forwards item
 * taps to the caller's listener; inflate must run before setFunctions.
 */
package com.dortevel.menu.mvp.vus.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dortevel.mango.R;
import com.dortevel.menu.mvp.adapter.index.PairedIndexAdapter;
import com.dortevel.menu.mvp.view.InflatableView;

import java.util.List;

/**
 * 更多功能菜单GridView
 * 
 */
public class MoreFunctionGridView implements InflatableView {

    private GridView gridView;
    /** root view */
    private View rootView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the host adds rootView to its parent itself.
        rootView = inflater.inflate(R.layout.more_function_fragment, parent, false);
        gridView = (GridView) rootView.findViewById(R.id.gv_function);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Each call builds a new adapter from both lists, which replaces whatever the grid showed
     * before.
     */
    public void setFunctions(List<Integer> iconIndex, List<Integer> nameIndex, AdapterView.OnItemClickListener listener) {
        PairedIndexAdapter adapter = new PairedIndexAdapter(iconIndex, nameIndex);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(listener);
    }
}
