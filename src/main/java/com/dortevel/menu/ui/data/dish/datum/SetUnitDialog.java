/*
 * Manages dish units in a popup list backed directly by UnitCache. The add button and a row tap
 * both open EditUnitDialog, and their OK results only redraw the list from the cache. A row's
 * delete icon first checks every cached dish for the unit, then asks for confirmation. The OK
 * result of that inquiry runs deleteUnit, which sends the delete request and on success removes
 * the unit from the cache and the database. UnitAdapter.selectedPosition carries the tapped row
 * between the click and the returned result.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.UnitCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.unit.DeleteDishUnitRequest;
import com.dortevel.menu.support.util.DialogLauncher;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 设置商品单位
 */
public class SetUnitDialog extends PopupActivity {
    /**
     * Codes for the add, edit and delete round trips. The adapter also uses REQUEST_EDIT and
     * REQUEST_DELETE, and their results arrive here because the adapter was built with this
     * activity.
     */
    private static final int REQUEST_ADD = 101; //添加单位
    private static final int REQUEST_EDIT = 102; //编辑单位
    private static final int REQUEST_DELETE = 103; //删除单位

    private UnitAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, SetUnitDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.basic_data_unit);
        setTitle(R.string.title_unit_setting);

        initViews();
    }

    private void initViews() {
        initHeader();

        ListView listView = (ListView) findViewById(R.id.ll_unit_container);
        adapter = new UnitAdapter(this);
        listView.setAdapter(adapter);

        Button button = (Button) findViewById(R.id.btn_bottom_right);
        button.setText(R.string.add_unit);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = EditUnitDialog.newAddIntent();
                startActivityForResult(intent, REQUEST_ADD);
            }
        });
    }

    /**
     * Fills the fixed header row by reusing UnitHolder: indices 0 to 2 of the dish_unit string
     * array go to the name, type and quantity columns. The header's delete view loses its
     * background and shows a plain delete image.
     */
    private void initHeader() {
        View headerView = findViewById(R.id.datum_unit_header);

        headerView.setBackgroundColor(getResources().getColor(R.color.very_light_gray));

        UnitAdapter.UnitHolder holder = new UnitAdapter.UnitHolder();
        holder.nameView = (TextView) headerView.findViewById(R.id.unit);
        holder.typeView = (TextView) headerView.findViewById(R.id.tv_type);
        holder.qtyView = (TextView) headerView.findViewById(R.id.qty);
        holder.deleteView = (ImageView) headerView.findViewById(R.id.delete);

        String[] headers = getResources().getStringArray(R.array.dish_unit);
        holder.nameView.setText(headers[0]);
        holder.typeView.setText(headers[1]);
        holder.qtyView.setText(headers[2]);
        holder.deleteView.setBackgroundDrawable(null);
        holder.deleteView.setImageResource(R.drawable.ic_del_list_item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ADD: //添加
                case REQUEST_EDIT: //编辑成功
                    // Nothing is reloaded here; the list redraws from UnitCache as it stands when
                    // the edit dialog closes.
                    adapter.notifyDataSetChanged();
                    break;
                case REQUEST_DELETE: //删除
                    deleteUnit();
                    break;
            }
        }
    }

    /**
     * Reads the selected row twice: before the request to get the unit id, and on success to
     * remove it from the cache. selectedPosition must therefore still point at the same unit when
     * the response comes. On failure nothing is removed and the returned message is shown.
     */
    private void deleteUnit() {
        final UnitBean unit = UnitCache.getUnit(adapter.getSelectedPosition());
        showMessageResource(R.string.net_in_del);
        new DeleteDishUnitRequest(unit.id).execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    UnitCache.removeUnitAt(adapter.getSelectedPosition());
                    UnitDBUtils.delete(dbHelper, unit.id);
                    adapter.notifyDataSetChanged();
                    dismissMessage();
                } else {
                    hideMessageWithText(response.errorMsg);
                }
            }
        });
    }

    /**
     * Rows are read from UnitCache on each call, so the adapter holds no list, and changes to the
     * cache show after notifyDataSetChanged.
     */
    public static class UnitAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        /**
         * The row last tapped for edit or delete; it is -1 until a tap, and the host reads it back
         * when the delete confirmation returns.
         */
        private int selectedPosition = -1; // 选中的位置

        public UnitAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            return UnitCache.getCount();
        }

        @Override
        public Object getItem(int position) {
            return UnitCache.getUnit(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UnitHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_data_unit_item, parent, false);
                holder = new UnitHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.unit);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
                holder.qtyView = (TextView) convertView.findViewById(R.id.qty);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
                // Scaling is applied once, when the row is inflated; recycled rows keep it.
                AutoLayoutUtils.apply(convertView);
            } else {
                holder = (UnitHolder) convertView.getTag();
            }

            final UnitBean unit = (UnitBean) getItem(position);
            holder.nameView.setText(unit.name);
            // Integer units show default_qty cast to int, which drops any fraction (3.0 shows as
            // 3); other units are formatted by MoneyFormatter with 1 as its second argument.
            if (unit.type == UnitBean.TYPE_INTEGER) {
                holder.typeView.setText(R.string.label_integer);
                holder.qtyView.setText(String.valueOf((int) unit.default_qty));
            } else {
                holder.typeView.setText(R.string.label_decimal);
                holder.qtyView.setText(MoneyFormatter.format(unit.default_qty, 1));
            }

            // Listeners are set again on each bind, so a recycled row acts on its current unit and
            // position.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果单位没有被商品使用，则删除
                    if (isUnitInUse(unit.id)) {
                        ToastUtils.showShortToast("该单位正被使用，不能删除!");
                    } else {
                        // The confirmation opens only when no cached dish uses the unit; the
                        // position is stored first so deleteUnit can find the unit once the user
                        // agrees.
                        selectedPosition = position;
                        // 弹出窗口提示是否确认删除
                        DialogLauncher.showInquiryDialog((Activity) context, "删除单位", "是否确认删除该单位？", REQUEST_DELETE);
                    }
                }
            });

            //进入编辑单位框
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // The edit dialog gets the unit and its position; the list redraws when it
                    // returns OK.
                    Intent intent = EditUnitDialog.newEditIntent(unit, selectedPosition);
                    ((Activity) context).startActivityForResult(intent, REQUEST_EDIT);
                }
            });

            return convertView;
        }

        /**
         * 判断单位是否被使用
         */
        private boolean isUnitInUse(int unitId) {
            // Scans every dish in DishCache and every UnitPriceBean in its units, matching the
            // price entry's id to unitId. The first match ends both loops, and with no cached
            // dishes the result is false.
            boolean isInUse = false;

            for (DishBean dish : DishCache.getDishes()) {
                for (UnitPriceBean uPrice : dish.units) {
                    if (uPrice.id == unitId) {
                        isInUse = true;
                        break;
                    }
                }
                if (isInUse) {
                    break;
                }
            }

            return isInUse;
        }

        private static class UnitHolder {
            TextView nameView;
            TextView typeView;
            TextView qtyView;
            ImageView deleteView;
        }
    }
}
