/*
 * Shows a pick list of the cook-way types held in CookWayTypeCache and closes as soon as one is
 * tapped. The result carries the type's id, name and list position under the custom result code
 * RESULT_SELECTED. The adapter reads the cache on every call instead of keeping a copy, so the
 * list shows the cache as it stands each time the list is drawn. Nothing here changes the cache.
 */
package com.dortevel.menu.ui.data.dish.cookway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 做法类型选择窗口
 */
public class SelectTypeActivity extends PopupActivity {

    /**
     * A custom result code rather than RESULT_OK, so a caller must compare against this constant
     * to see that a type was picked.
     */
    public static final int RESULT_SELECTED = 0x10001;
    private SelectAdapter adapter;

    public static Intent createIntent() {
        return new Intent(ZimeApp.getInstance(), SelectTypeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //====弹出窗口刷新显示样式======================================
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Because the gravity below is RIGHT, this x offset counts from the right edge; 50 dp is
        // converted to pixels for the screen density.
        params.x = DensityUtils.dpToPx(this, 50.0F);
        // Wraps the window to its content so the popup is only as large as the list.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.RIGHT);
        //=========================================================
        setContentView(R.layout.basic_data_dish_cookway_type_select);
        setTitle(R.string.cookway_select);
        initViews();
    }

    private void initViews() {
        ListView typeLv = (ListView) findViewById(R.id.type_select_listview);

        // 1.init adapter
        adapter = new SelectAdapter(this);
        typeLv.setAdapter(adapter);

        // 2.init listener
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the cache at the tapped position, so the returned values match
                // what the row showed.
                CookWayTypeBean type = (CookWayTypeBean) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("id", Integer.valueOf(type.id));
                data.putExtra("name", type.name);
                // The position is the index in the cache at the moment of the tap.
                data.putExtra("position", position);
                setResult(RESULT_SELECTED, data);
                finish();
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity; getCount and getItem both read the cache,
     * so every position the list asks for lies within the cache's current size.
     */
    private static class SelectAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SelectAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return CookWayTypeCache.countCookWayTypes();
        }

        @Override
        public Object getItem(int position) {
            return CookWayTypeCache.getCookWayType(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, with the holder kept as the view tag so the text view is looked
            // up only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_data_dish_cookway_type_select_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.type_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CookWayTypeBean type = (CookWayTypeBean) getItem(position);
            holder.nameView.setText(type.name);
            return convertView;
        }

        private static class ViewHolder {
            TextView nameView;
        }
    }
}
