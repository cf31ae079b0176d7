/*
 * Shows a fade-in overlay that lists country calling codes in a ListView and reports taps as row
 * positions. inflate must run first, because it binds the list that setCountries fills and
 * countryClicks observes. The title bar's close button only dismisses the overlay.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.setting.CountryCodeBean;
import com.dortevel.menu.lib.utils.effects.EffectsType;
import com.dortevel.menu.mvp.adapter.ModelListAdapter;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.vus.item.CountryCodeItemView;
import com.dortevel.menu.support.widget.DialogTitleBar;

import java.util.List;

import rx.Observable;

/**
 * 选择国家电话区号
 */
public class CountryCodeDialog extends BaseOverlayView {
    /**
     * Assigned in inflate. setCountries and countryClicks both dereference it, so they need
     * inflate to have run.
     */
    private ListView countryList;

    public CountryCodeDialog(OverlayHost host) {
        super(host);
    }

    @Override public void inflate(LayoutInflater inflater, ViewGroup parent) {
        setEffect(EffectsType.Fadein);

        View root = inflater.inflate(R.layout.select_country_code_dialog, parent);
        DialogTitleBar titleBar = (DialogTitleBar)root.findViewById(R.id.dlg_title_bar);
        // Close taps go to bindViews, which only calls dismiss.
        titleBar.setOnCloseListener(this::bindViews);

        countryList = (ListView)root.findViewById(R.id.lv_country);
    }

    private void bindViews(View view) {
        dismiss();
    }


    /**
     * 初始化数据
     *
     * @param countries
     *         电话区号
     */
    public void setCountries(List<CountryCodeBean> countries) {
        // The anonymous subclass only names CountryCodeItemView as the row class for
        // ModelListAdapter.
        final ModelListAdapter<CountryCodeBean, CountryCodeItemView> adapter = new ModelListAdapter<CountryCodeBean, CountryCodeItemView>(countries) {
            @Override protected Class<CountryCodeItemView> getPresenterClass() {
                return CountryCodeItemView.class;
            }
        };
        countryList.setAdapter(adapter);
    }

    /**
     * Each emission is the clicked row's adapter position, which the caller resolves against the
     * list it passed to setCountries.
     */
    public Observable<Integer> countryClicks() {
        return RxAdapterView.itemClicks(countryList);
    }
}
