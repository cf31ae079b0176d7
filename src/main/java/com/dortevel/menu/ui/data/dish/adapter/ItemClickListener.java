/*
 * Callback for a clicked view and its adapter position.
 */
package com.dortevel.menu.ui.data.dish.adapter;

import android.view.View;

/**
 * 列表条目点击监听器
 */
public interface ItemClickListener  {
	
	public void onItemClick(View view, int position);
}
