/*
 * Inflates one grid cell that holds an icon and a label, and sets both from resource ids; inflate
 * must run before setIconAndName, which writes to the views it finds.
 */
package com.dortevel.menu.mvp.vus.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 更多功能菜单Item
 * 
 */
public class MoreFunctionItemView implements InflatableView {

    private ImageView iconView;
    private TextView nameView;
    /** root view */
    private View rootView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.more_function_item, parent, false);
        iconView = (ImageView) rootView.findViewById(R.id.iv_image);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * icon is a drawable resource id and name is a string resource id, and each is resolved
     * through ResourceUtils before it is shown.
     */
    public void setIconAndName(int icon, int name) {
        iconView.setImageDrawable(ResourceUtils.getDrawable(icon));
        nameView.setText(ResourceUtils.getString(name));
    }
}
