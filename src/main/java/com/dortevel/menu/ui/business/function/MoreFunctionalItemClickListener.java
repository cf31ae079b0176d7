package com.dortevel.menu.ui.business.function;

import android.view.View;
import android.widget.AdapterView;

/**
 * This item click listener passes the adapter view, clicked view, position and row id unchanged to
 * the fragment's onItemClick.
 */
final class MoreFunctionalItemClickListener implements AdapterView.OnItemClickListener {

	private final MoreFunctionalFragment fragment;

	private MoreFunctionalItemClickListener(MoreFunctionalFragment moreFunctionalFragment) {
		fragment = moreFunctionalFragment;
	}

	public static AdapterView.OnItemClickListener of(MoreFunctionalFragment moreFunctionalFragment) {

		return new MoreFunctionalItemClickListener(moreFunctionalFragment);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		fragment.onItemClick(adapterView, view, position, id);
	}
}
