/*
 * Shows every dining area stored in the local database as a list and returns the tapped one. The
 * areas are read once in onCreate into a list that the inner adapter reads directly. Tapping an
 * item sets RESULT_OK with the area's id in the "areaId" extra and closes the dialog;
 * BatchAddTableActivity reads that extra back.
 */
package com.dortevel.menu.ui.data.table;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.ui.RightWrapDialog;

import java.util.ArrayList;

/**
 * 选择餐台区域
 **/
public class SelectAreaActivity extends RightWrapDialog implements AdapterView.OnItemClickListener {

    private ListView areaListView;//管理区域列表

    private AreaListAdapter adapter;
    /**
     * Loaded once in onCreate and not reloaded, so list positions match adapter positions and
     * onItemClick can index into it directly.
     */
    private ArrayList<AreaBean> areas;//Table区域列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moves the dialog window 50 dp along the x axis, converted to pixels for the current
        // screen density.
        getWindow().getAttributes().x = DensityUtils.dpToPx(this, 50.0F);
        setContentView(R.layout.basic_table_setting_select_area_layout);
        setFinishOnTouchOutside(false);

        areaListView = (ListView) findViewById(R.id.listview);

        // Any area added while this dialog is open is not shown until it is reopened.
        areas = TableDBUtils.queryAllArea(dbHelper);
        adapter = new AreaListAdapter();
        areaListView.setAdapter(adapter);
        areaListView.setOnItemClickListener(this);
    }

    /**
     * Public click handler that takes a View; only the close id acts, and any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the id of the tapped area under the same "areaId" key that BatchAddTableActivity
        // reads.
        setResult(RESULT_OK, new Intent().putExtra("areaId", areas.get(position).id));
        finish();
    }


    /**
     * Reads the outer areas list directly instead of holding its own copy.
     */
    class AreaListAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public AreaListAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Object getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; callers use areas.get(position) to find the real
            // area id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaItemHolder holder;
            // View-holder reuse: a new row is inflated only when no recycled view is supplied, and
            // the name view is then found through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_table_setting_select_area_list_item, parent, false);
                holder = new AreaItemHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (AreaItemHolder) convertView.getTag();
            }

            String areaName = areas.get(position).name;
            holder.nameText.setText(areaName);

            return convertView;
        }

        class AreaItemHolder {
            TextView nameText;
        }
    }
}
