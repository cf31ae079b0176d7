/*
 * Shows either kitchen or produce print schemes from the local database in a right-aligned dialog
 * window and returns the id of the tapped scheme. The scheme_type extra chooses both the title and
 * which query fills the list, once in onCreate. The adapter and the click handler both read the
 * same schemes field, so row positions match list indexes.
 */
package com.dortevel.menu.ui.data.print.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;

public class SelectSchemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView titleView;

    private ArrayList<PrintSchemeBean> schemes;
    private SchemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background and right gravity make the window float at the right edge;
        // with right gravity, the 30 dp x offset is measured inward from that edge.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.RIGHT);
        getWindow().getAttributes().x = DensityUtils.dpToPx(this, 30.0F);
        setContentView(R.layout.basic_dish_print_select_scheme_layout);
        setFinishOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listview);

        // A missing extra defaults to 0, the kitchen case, and any other value, for example 1,
        // selects produce schemes.
        int schemeType = getIntent().getIntExtra("scheme_type", 0);
        if (schemeType == 0) {
            titleView.setText(R.string.dish_print_select_kitchen_scheme);
            schemes = PrintSchemeDBUtils.queryAllKitchen();
        } else {
            titleView.setText(R.string.dish_print_select_produce_scheme);
            schemes = PrintSchemeDBUtils.queryAllProduce();
        }

        adapter = new SchemeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Closing sets no result, so the caller gets RESULT_CANCELED and no schemeId.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The scheme's own id is returned, not the row position, so the caller does not depend on
        // list order.
        setResult(RESULT_OK, new Intent().putExtra("schemeId", schemes.get(position).id));
        this.finish();
    }

    class SchemeAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        public SchemeAdapter() {

        }

        @Override
        public int getCount() {
            return schemes.size();
        }

        @Override
        public Object getItem(int position) {
            return schemes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions; the caller identifies the scheme by the schemeId extra
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a freshly inflated row gets a ViewHolder; recycled rows reuse their tag and
            // only have their name text reset.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_dish_print_select_scheme_list_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.nameView.setText(schemes.get(position).name);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }
}
