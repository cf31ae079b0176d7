/*
 * Builds the print scheme screen on top of a DialogView. inflate lets the base dialog inflate,
 * hides its title bar, sets the content layout and then looks up two clickable layouts and four
 * horizontal lists for bill, kitchen, produce and label schemes. The setters then give each list
 * its own adapter, and attach one shared item click listener to all four lists and one shared
 * click listener to both layouts. Every setter needs inflate to have run first.
 */
package com.dortevel.menu.mvp.vus.printformat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dortevel.mango.R;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.support.view.scroll.HorizontalListView;

public class PrintSchemeView extends DialogView {

	private View addSchemeLayout, setFormatLayout;
	private HorizontalListView billList, kitchenList, produceList, labelList;

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup parent) {
		// The base dialog must inflate first, since setContentLayout and getView depend on it.
		super.inflate(inflater, parent);
		disableTitleBar();
		setContentLayout(R.layout.basic_print_scheme_fragment);
		// bindViews searches from getView, so the content layout's ids must be reachable from that
		// view once setContentLayout has run.
		bindViews(getView());
	}

	private void bindViews(View rootView) {

		addSchemeLayout = rootView.findViewById(R.id.ll_add_print_scheme);
		setFormatLayout = rootView.findViewById(R.id.ll_set_print_format);

		billList = (HorizontalListView) rootView.findViewById(R.id.bill_listview);
		kitchenList = (HorizontalListView) rootView.findViewById(R.id.kitchen_listview);
		produceList = (HorizontalListView) rootView.findViewById(R.id.produce_listview);
		labelList = (HorizontalListView) rootView.findViewById(R.id.label_listview);
	}

	/**
	 * Call only after inflate, because the lists are null before bindViews.
	 */
	public void setAdapters(BaseAdapter billAdapter, BaseAdapter kitchenAdapter, BaseAdapter produceAdapter, BaseAdapter labelAdapter) {
		billList.setAdapter(billAdapter);
		kitchenList.setAdapter(kitchenAdapter);
		produceList.setAdapter(produceAdapter);
		labelList.setAdapter(labelAdapter);
	}

	/**
	 * One listener receives clicks from all four lists; the parent argument it gets tells which
	 * list fired.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		billList.setOnItemClickListener(listener);
		kitchenList.setOnItemClickListener(listener);
		produceList.setOnItemClickListener(listener);
		labelList.setOnItemClickListener(listener);
	}

	/**
	 * Both layouts share one listener, which has to compare the clicked view to tell adding a
	 * scheme from setting a format.
	 */
	public void setClickListener(View.OnClickListener listener) {
		addSchemeLayout.setOnClickListener(listener);
		setFormatLayout.setOnClickListener(listener);
	}
}
