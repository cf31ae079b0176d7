/*
 * Popup list for picking a unit. Rows come from SelectUnitAdapter, and a tap returns that row's
 * UnitBean under EXTRA_UNIT with RESULT_OK, then closes the popup. Offsets passed to newIntent
 * move it from its right-center anchor and default to 0.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.data.dish.adapter.SelectUnitAdapter;

/**
 * 选择单位(Popup样式)
 */
public class SelectUnitDialog extends PopupActivity {
    /**
     * Callers read the chosen unit under this key in onActivityResult; it is public so they need
     * not repeat the string.
     */
    public static final String EXTRA_UNIT = "unit";

    public static Intent newIntent(int offX, int offY) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectUnitDialog.class);
        intent.putExtra("offX", offX);
        intent.putExtra("offY", offY);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int offX = getIntent().getIntExtra("offX", 0);
        int offY = getIntent().getIntExtra("offY", 0);
        applyPosition(new Position(PosGravity.RightCenter, offX, offY));

        setContentView(R.layout.basic_data_select_unit);
        setTitle(R.string.title_select_unit);

        initViews();
    }

    private void initViews() {
        ListView listView = (ListView) findViewById(R.id.ll_unit_container);
        listView.setAdapter(new SelectUnitAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the list's own adapter, so the returned unit is
                // whatever SelectUnitAdapter.getItem gives for this row.
                UnitBean unit = (UnitBean) parent.getAdapter().getItem(position);

                // 返回选中的单位信息
                Intent data = new Intent();
                data.putExtra(EXTRA_UNIT, unit);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
