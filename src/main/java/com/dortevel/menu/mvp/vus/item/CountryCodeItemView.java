/*
 * Renders one list row with a country's region name and its dialing code; inflate creates the row
 * and bind fills it for each item.
 */
package com.dortevel.menu.mvp.vus.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.setting.CountryCodeBean;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * 国家区号条目
 * 
 */
public class CountryCodeItemView implements ItemView {

    // view
    private TextView nameView;
    private TextView codeView;
    private View rootView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.select_country_code_item, parent, false);
        nameView = (TextView) rootView.findViewById(R.id.tv_country_name);
        codeView = (TextView) rootView.findViewById(R.id.tv_phone_code);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bind(int index, Object data) {
        // Data of any other type, null included, leaves the row's previous texts in place.
        if (data instanceof CountryCodeBean) {
            CountryCodeBean bean = (CountryCodeBean) data;

            nameView.setText(bean.region_name);
            // The code gets a plus prefix, so a phone_code of 86 shows as +86.
            codeView.setText("+" + bean.phone_code);
        }
    }

}
