/*
 * Popup list for picking a department. It loads every stored department, puts a "none" entry
 * first, and returns the tapped entry to the caller under the "department" extra with RESULT_OK,
 * then closes. Callers build the launch intent with newIntent and read the result in
 * onActivityResult.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.DepartmentBean;
import com.dortevel.menu.dao.utils.DepartmentDBUtils;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.data.dish.adapter.DepartmentAdapter;

import java.util.List;

public class SelectDepartmentDialog extends PopupActivity {
    private DepartmentAdapter adapter;

    /**
     * The intent is built on the application context, so callers need no Activity; offX and offY
     * shift the popup from its right-center anchor.
     */
    public static Intent newIntent(int offX, int offY) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectDepartmentDialog.class);
        intent.putExtra("offX", offX);
        intent.putExtra("offY", offY);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing offsets default to 0, which leaves the popup at its anchor with no shift.
        int offX = getIntent().getIntExtra("offX", 0);
        int offY = getIntent().getIntExtra("offY", 0);
        applyPosition(new Position(PosGravity.RightCenter, offX, offY));

        setContentView(R.layout.basic_data_select_category);
        setTitle(R.string.title_select_department);

        ListView listView = (ListView) findViewById(R.id.lv_name);

        // 先查询出所有的档口数据
        List<DepartmentBean> departments = DepartmentDBUtils.queryAll(dbHelper);

        // 显示不设档口
        DepartmentBean bean = new DepartmentBean();
        // The placeholder keeps every other field at its default, so picking row 0 returns a bean
        // with only this name set.
        bean.name = getString(R.string.nothing);
        departments.add(0, bean);

        adapter = new DepartmentAdapter(this, departments);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 返回选中的档口信息
                Intent data = new Intent();
                data.putExtra("department", adapter.getDepartment(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

}
