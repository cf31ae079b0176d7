/*
 * Screen with a back-enabled top bar. It inflates a fragment container layout, sets the
 * cookway-link title and places a new LinkFragment in the content area.
 */
package com.dortevel.menu.ui.data.dish.link;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * Description: 连接做法界面
 */
public class LinkActivity extends TopbackActivity {

	@Override
	protected View createContent() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.fragment_container, null);
		setTitleRes(R.string.cookway_link);
    	
		replaceFragment(R.id.content, LinkFragment.newInstance());
    	
		return contentView;
	}
}
