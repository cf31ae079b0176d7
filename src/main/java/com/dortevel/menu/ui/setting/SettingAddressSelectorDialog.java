/*
 * Lets the user drill down through a country, province, city and district hierarchy loaded from
 * AddressDBHelper, and returns the chosen path. A tapped item records itself at its level and
 * clears the deeper levels, then its children are loaded. If there are children, the current list
 * is pushed onto backStack and replaced by them. If there are none, the selection ends with
 * RESULT_OK. The back button pops one level, or finishes when already at the top.
 */
package com.dortevel.menu.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.dao.AddressDBHelper;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.AddressAdapter;

import java.util.List;
import java.util.Stack;

public class SettingAddressSelectorDialog extends BaseActivity {

	private ListView listView;
	private AddressAdapter adapter;
	/**
	 * Holds the lists of the earlier levels so that back can restore them in reverse order.
	 */
	private Stack<List<AddressBean>> backStack;
	private AddressDBHelper addressDbHelper;
	private List<AddressBean> currentList;
	private AddressBean countryBean, provinceBean, cityBean, regionBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_address_selector);
		backStack = new Stack<List<AddressBean>>();
		addressDbHelper = AddressDBHelper.getInstance(this);
		// Parent id 0 loads the top level.
		currentList = addressDbHelper.getAddressList(0);
		adapter = new AddressAdapter(this, currentList);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddressBean bean = currentList.get(position);
				// 0 国家, 1 省, 2 市, 3 区
				switch (bean.region_type) {
				case 0:
					countryBean = bean;
					// Picking a higher level clears the lower ones, so names from an earlier
					// branch cannot end up in the result.
					provinceBean = null;
					cityBean = null;
					regionBean = null;
					break;
				case 1:
					provinceBean = bean;
					cityBean = null;
					regionBean = null;
					break;
				case 2:
					cityBean = bean;
					regionBean = null;
					break;
				case 3:
					regionBean = bean;
					break;
				}
				// Any item without children ends the selection, so a path can stop at any level.
				List<AddressBean> sub = addressDbHelper.getAddressList(bean._id);
				if (sub.size() > 0) {
					backStack.push(currentList);
					currentList = sub;
					adapter = new AddressAdapter(getContext(), currentList);
					listView.setAdapter(adapter);
				} else {
					// Names are joined with no separator, and only the levels that were chosen add
					// an id extra. For example, a city picked under a province gives the province
					// name followed by the city name, plus province and city ids.
					String address = "";
					Intent intent = new Intent();
					if (countryBean != null) {
						intent.putExtra("country", countryBean._id);
						address += countryBean.region_name_cn;
					}
					if (provinceBean != null) {
						intent.putExtra("province", provinceBean._id);
						address += provinceBean.region_name_cn;
					}
					if (cityBean != null) {
						intent.putExtra("city", cityBean._id);
						address += cityBean.region_name_cn;
					}
					if (regionBean != null) {
						intent.putExtra("region", regionBean._id);
						address += regionBean.region_name_cn;
					}
					intent.putExtra("address", address);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (!backStack.isEmpty()) {
				currentList = backStack.pop();
				adapter = new AddressAdapter(this, currentList);
				listView.setAdapter(adapter);
			} else {
				finish();
			}
			break;
		}
	}
}
