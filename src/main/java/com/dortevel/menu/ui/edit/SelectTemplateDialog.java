/*
 * Shows all templates from TemplateCache in a grid inside a small window anchored at the bottom
 * left. Choosing one returns its grid index as "position" with RESULT_OK and closes the dialog. A
 * touch outside closes it without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.dortevel.menu.ui.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.menu.TemplatePageBean;
import com.dortevel.menu.model.cache.menu.TemplateCache;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.TemplatePageAdapter;

import java.util.ArrayList;

/**
 * 选择模板
 */
public class SelectTemplateDialog extends BaseActivity {

    @SuppressLint("RtlHardcoded")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_menu_plus_popwindow);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = dimenOffset(R.dimen.template_window_marginLeft);
        params.y = dimenOffset(R.dimen.template_window_marginTop);
        // With BOTTOM and LEFT gravity, x and y are offsets from the window's left and bottom
        // edges; the RtlHardcoded suppression covers the use of LEFT.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        getWindow().setAttributes(params);
        
        setFinishOnTouchOutside(true);
        
        GridView gridView = (GridView) findViewById(R.id.gridView);
        // The adapter and the returned index both rely on the order of this list.
        ArrayList<TemplatePageBean> beans = TemplateCache.getAllTemplates();
        TemplatePageAdapter adapter = new TemplatePageAdapter(this, beans);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the grid index is returned. It indexes the list
                // TemplateCache.getAllTemplates returned when this dialog opened.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Converts a dimension resource to whole pixels, rounding down.
     */
    private int dimenOffset(int id) {
        return getResources().getDimensionPixelOffset(id);
    }
}
