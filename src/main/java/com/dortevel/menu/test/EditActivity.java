/*
 * Shows the page held in TestActivity.currentPage as a layout inside the root frame, so
 * TestActivity must have set that static before this activity starts.
 */
package com.dortevel.menu.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.page.Page;

public class EditActivity extends Activity {
    private FrameLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit);
        rootLayout = (FrameLayout) findViewById(R.id.root);
        addPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void addPage() {
        // Builds a new layout from the shared page object each time onCreate runs.
        Page.PageLayout pageLayout = TestActivity.currentPage.buildLayout(this, 1.0f);
        rootLayout.addView(pageLayout);
    }
}
