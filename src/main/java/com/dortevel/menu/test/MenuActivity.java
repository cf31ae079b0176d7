/*
 * Loads the page saved as JSON on external storage into the shared TestActivity.currentPage, then
 * shows its preview layout in the root frame. If the file can't be read, the frame stays empty.
 */
package com.dortevel.menu.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.support.protocol.page.Page;

import java.io.IOException;

public class MenuActivity extends Activity {
	private FrameLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit);
		rootLayout = (FrameLayout) findViewById(R.id.root);
		loadSavedPage();
	}

	private void loadSavedPage() {
		String json;
		try {
			// Reads page_value.json from the external storage root, the same path TestActivity
			// writes.
			json = FileIoUtils.readText(Environment.getExternalStorageDirectory().getPath() + "/page_value.json");
		} catch (IOException e) {
			// Nothing saved yet: no preview.
			e.printStackTrace();
			return;
		}
		// Overwrites the shared static page's values from the saved JSON before building, so the
		// loaded state stays in currentPage after this screen.
		TestActivity.currentPage.loadFromJson(JSON.parseObject(json));
		Page.PageLayout pageLayout = TestActivity.currentPage.buildPreviewLayout(this, 1.0f);
		rootLayout.addView(pageLayout);
	}
}
