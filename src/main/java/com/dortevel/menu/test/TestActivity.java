/*
 * Test screen that parses a page template from the app's assets, keeps it in the public static
 * currentPage, and saves its JSON to external storage, where MenuActivity reads it back. A spinner
 * loads another template by file name and saves it again. Two buttons open EditActivity and
 * MenuActivity, which both work on currentPage.
 */
package com.dortevel.menu.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.support.protocol.page.DishPage;
import com.dortevel.menu.support.protocol.page.Page;
import com.dortevel.menu.support.protocol.unit.CategoryProtocol;

public class TestActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared with EditActivity and MenuActivity; it is null until onCreate here has parsed the
	 * first template.
	 */
	public static Page currentPage;
	private String templateXml = "";
	private Spinner pageSpinner;
	private Button editButton;
	private Button menuButton;
	private String storageDir;

	public TestActivity() {
		// Resolved once per instance, in the constructor, as the external storage root path.
		storageDir = Environment.getExternalStorageDirectory().getPath();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		pageSpinner = (Spinner) findViewById(R.id.spinner);
		String[] pageNames = getResources().getStringArray(R.array.page);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, pageNames);
		pageSpinner.setAdapter(adapter);
		// The default template is parsed and saved before the spinner listener is attached, so
		// page_value.json is written even if no item is picked.
		templateXml = FileIoUtils.readAsset(this, "template/1024x768/xml/1_1.xml");
		currentPage = Page.parsePage(this, templateXml);
		FileIoUtils.writeText(storageDir + "/page_value.json", currentPage.toJson().toJSONString());
		pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner entries are used as file names under the same template folder.
				templateXml = FileIoUtils.readAsset(TestActivity.this, "template/1024x768/xml/" + pageNames[position]);
				currentPage = Page.parsePage(TestActivity.this, templateXml);

                // The cast requires every template in the spinner list to parse into a DishPage.
                // The category names are set before saving so they appear in the written JSON.
                CategoryProtocol category = ((DishPage) currentPage).category;
                category.primaryName.setText("湘菜");
                category.secondaryName.setText("xiangcai");

				FileIoUtils.writeText(storageDir + "/page_value.json", currentPage.toJson().toJSONString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		editButton = (Button) findViewById(R.id.edit);
		editButton.setOnClickListener(this);
		menuButton = (Button) findViewById(R.id.menu);
		menuButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; both buttons share this activity as their listener.
		switch (v.getId()) {
			case R.id.menu:
				startActivity(new Intent(this, MenuActivity.class));
				break;
			case R.id.edit:
				startActivity(new Intent(this, EditActivity.class));
				break;
		}
	}
}
