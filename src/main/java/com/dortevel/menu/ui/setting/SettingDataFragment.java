/*
 * Shows the basic-data section as a grid of thirteen labelled icons and opens the matching
 * management activity when a cell is tapped. The label array, the icon array and the position
 * switch in the click listener run in parallel. Index n in each must describe the same entry,
 * because the adapter reads labels and icons by position and the listener maps that same position
 * to an activity. The staff entry at position 8 is checked against a permission both when it is
 * drawn and when it is tapped.
 */
package com.dortevel.menu.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.data.department.DepartmentActivity;
import com.dortevel.menu.ui.data.discount.DiscountPlanActivity;
import com.dortevel.menu.ui.data.dish.cookway.CookwayActivity;
import com.dortevel.menu.ui.data.dish.datum.DatumActivity;
import com.dortevel.menu.ui.data.dish.dishset.DishSetDetailsActivity;
import com.dortevel.menu.ui.data.dish.link.LinkActivity;
import com.dortevel.menu.ui.data.market.MarketSettingActivity;
import com.dortevel.menu.ui.data.pay.PayWayActivity;
import com.dortevel.menu.ui.data.print.PrintSchemeActivity;
import com.dortevel.menu.ui.data.print.association.DishPrintActivity;
import com.dortevel.menu.ui.data.staff.StaffInfoActivity;
import com.dortevel.menu.ui.data.table.TableSettingActivity;
import com.dortevel.menu.ui.data.tea.TeaSettingActivity;

public class SettingDataFragment extends BaseFragment {
    /**
     * Labels are read from resources when the fragment instance is constructed, so ResourceUtils
     * must already be usable at that point. This array's length sets the cell count in getCount,
     * and itemIcons needs at least as many entries or getView fails with an index error.
     */
    private String[] itemNames = {
            ResourceUtils.getString(R.string.table_settings), // 桌台
            ResourceUtils.getString(R.string.dish_datum), // 菜品资料
            ResourceUtils.getString(R.string.dish_set_details), // 套餐
            ResourceUtils.getString(R.string.cashier_way), // 结算方式
            ResourceUtils.getString(R.string.market_settings), // 时价
            ResourceUtils.getString(R.string.tea_settings), // 茶位
            ResourceUtils.getString(R.string.dish_cookways), ResourceUtils.getString(R.string.cookway_link), ResourceUtils
            .getString(R.string.staff_data),// 员工
            ResourceUtils.getString(R.string.print_setting), // 打印机设置
            ResourceUtils.getString(R.string.kitchen_link), // 厨房关联
            ResourceUtils.getString(R.string.discount_plan),// 打折方案
            ResourceUtils.getString(R.string.department_manager) // 部门分馆
    };

    /**
     * Top icons for each cell, in the same order as itemNames. getView replaces index 8 with a
     * gray icon when the staff permission is missing.
     */
    private int[] itemIcons = {R.drawable.sel_data_btn_table, R.drawable.sel_data_btn_dish, R
            .drawable.sel_data_btn_dish_set, R.drawable.sel_data_btn_money, R.drawable
            .sel_data_btn_market, R.drawable.sel_data_btn_tea, R.drawable.sel_data_btn_cookway,
            R.drawable.sel_data_btn_cookway_link, R.drawable.sel_data_btn_staff, R.drawable
            .sel_data_btn_print_scheme, R.drawable.sel_data_btn_print_link, R.drawable
            .sel_data_btn_discount_plan, R.drawable.sel_data_btn_department_manager};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate
                (R.layout.setting_data_layout, container, false);
        GridView itemGrid = (GridView) view.findViewById(R.id.gv_items);
        final ItemAdapter adapter = new ItemAdapter();
        itemGrid.setAdapter(adapter);
        // Positions outside 0 to 12 match no case and do nothing, so adding an item also needs a
        // new case at the matching index.
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 桌台
                        startActivity(new Intent(getActivity(), TableSettingActivity.class));
                        break;
                    case 1: // 菜品
                        startActivity(new Intent(getActivity(), DatumActivity.class));
                        break;
                    case 2: // 套餐
                        startActivity(new Intent(getActivity(), DishSetDetailsActivity.class));
                        break;
                    case 3: // 结算方式
                        startActivity(new Intent(getActivity(), PayWayActivity.class));
                        break;
                    case 4: // 时价项目
                        startActivity(new Intent(getActivity(), MarketSettingActivity.class));
                        break;
                    case 5: // 茶位费/服务费
                        startActivity(new Intent(getActivity(), TeaSettingActivity.class));
                        break;
                    case 6: // 菜品做法
                        startActivity(new Intent(getActivity(), CookwayActivity.class));
                        break;
                    case 7: // 做法关联
                        startActivity(new Intent(getActivity(), LinkActivity.class));
                        break;
                    case 8: // 员工资料
                        // The permission is checked again on every tap rather than relying on the
                        // gray icon, so a user without it gets a toast instead of the staff
                        // screen.
                        if (UserInfo.hasPermission(PermissionBean.STAFF_DATA_PERMISSION_ID)) {
                            startActivity(new Intent(getActivity(), StaffInfoActivity.class));
                        } else {
                            showToastRes(R.string.toast_permission_denied);
                        }
                        break;
                    case 9: // 打印设置
                        startActivity(new Intent(getActivity(), PrintSchemeActivity.class));
                        break;
                    case 10: // 厨房关联
                        startActivity(new Intent(getActivity(), DishPrintActivity.class));
                        break;
                    case 11: // 打折方案
                        startActivity(new Intent(getActivity(), DiscountPlanActivity.class));
                        break;
                    case 12:// 部门分馆
                        startActivity(new Intent(getActivity(), DepartmentActivity.class));
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Adapter over itemNames. getItem returns the label string and getItemId returns the position
     * itself, so the id passed to the click listener equals its position.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemNames.length;
        }

        @Override
        public Object getItem(int position) {
            return itemNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only freshly inflated cells get AutoLayoutUtils scaling; recycled convertViews were
            // already scaled when they were first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .setting_data_layout_item, parent, false);
                AutoLayoutUtils
                        .applyAutoLayout(convertView);
            }

            TextView tvItem = (TextView) convertView.findViewById(R.id.item);
            // Label and icon are set on every bind, including recycled cells, because a recycled
            // view still shows the entry it last displayed.
            tvItem.setText(itemNames[position]);

            int iconRes = itemIcons[position];
            // The permission is read each time the cell is bound, so the icon reflects the
            // permission at draw time. For example, without STAFF_DATA_PERMISSION_ID, position 8
            // shows icon_staff_gray instead of sel_data_btn_staff.
            if (position == 8 && !UserInfo.hasPermission(PermissionBean.STAFF_DATA_PERMISSION_ID)) {
                // Tab: 员工资料 --> 权限不足
                iconRes = R.drawable.icon_staff_gray;
            }
            // The icon goes in the top slot, above the text, at its intrinsic size.
            tvItem.setCompoundDrawablesWithIntrinsicBounds(
                    null, ResourceUtils.getDrawable(iconRes), null, null);

            return convertView;

        }
    }
}
