/*
 * Fills a table of dishes with their print settings, one row per dish across eleven text columns.
 * Each bind looks up the dish's DishPrintBean through the app's MenuDBHelper and fills three
 * groups: kitchen printing with three schemes, a second print type (the cp fields) with two
 * schemes, and label printing with one scheme. A type of 0 shows the not-printing text and blanks
 * that group's scheme columns; any other value shows each scheme's name, looked up by id. Rows
 * with no print record get every print column blanked.
 */
package com.dortevel.menu.ui.adapter.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.ArrayList;

/**
 * 菜品打印设置项列表的适配器
 */
public class DishPrintAdapter extends BaseAdapter {

    /**
     * Taken from ZimeApp once in the constructor and shared by every per-row DishPrintDBUtils
     * query.
     */
    private MenuDBHelper dbHelper;

    private ArrayList<DishBean> dishes;

    private LayoutInflater inflater;

    public DishPrintAdapter(Context context, ArrayList<DishBean> dishes) {
        this.dishes = dishes;
        this.inflater = LayoutInflater.from(context);
        dbHelper = ZimeApp.getDbHelper();
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DishPrintHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.basic_dish_print_list_item_layout, parent, false);
            holder = new DishPrintHolder();
            holder.idText = (TextView) convertView.findViewById(R.id.column_one);
            holder.nameText = (TextView) convertView.findViewById(R.id.column_two);
            holder.kitchenPrintText = (TextView) convertView.findViewById(R.id.column_three);
            holder.kitchenScheme1Text = (TextView) convertView.findViewById(R.id.column_four);
            holder.kitchenScheme2Text = (TextView) convertView.findViewById(R.id.column_five);
            holder.kitchenScheme3Text = (TextView) convertView.findViewById(R.id.column_six);
            holder.cookPrintText = (TextView) convertView.findViewById(R.id.column_seven);
            holder.cookScheme1Text = (TextView) convertView.findViewById(R.id.column_eight);
            holder.cookScheme2Text = (TextView) convertView.findViewById(R.id.column_nine);
            holder.labelTypeText = (TextView) convertView.findViewById(R.id.label_type);
            holder.labelText = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (DishPrintHolder) convertView.getTag();
        }
        DishBean dish = dishes.get(position);
        // Every column is written on each bind, blanks included, because a recycled row still
        // holds the previous dish's text.
        holder.idText.setText(dish.id);
        holder.nameText.setText(dish.name);

        // This query runs on every bind, so each visible row costs one print-record lookup plus
        // one scheme lookup per scheme column it fills.
        DishPrintBean dishPrint = DishPrintDBUtils.queryByDishId(dbHelper, dish.id);
        if (dishPrint != null) {
            // 厨打
            if (dishPrint.cd_print_type == 0) {
                // Kitchen type 0 clears all three kitchen scheme columns so names from an earlier
                // row do not remain.
                holder.kitchenPrintText.setText(R.string.dish_print_not_kitchen);
                holder.kitchenScheme1Text.setText("");
                holder.kitchenScheme2Text.setText("");
                holder.kitchenScheme3Text.setText("");
            } else {
                holder.kitchenPrintText.setText(R.string.dish_print_kitchen);
                // Each scheme id is resolved separately; setSchemeText blanks the column when no
                // scheme is found.
                PrintSchemeBean scheme1 = PrintSchemeDBUtils.queryById(dishPrint.cd_scheme_1);
                setSchemeText(holder.kitchenScheme1Text, scheme1);
                PrintSchemeBean scheme2 = PrintSchemeDBUtils.queryById(dishPrint.cd_scheme_2);
                setSchemeText(holder.kitchenScheme2Text, scheme2);
                PrintSchemeBean scheme3 = PrintSchemeDBUtils.queryById(dishPrint.cd_scheme_3);
                setSchemeText(holder.kitchenScheme3Text, scheme3);
            }

            // The cp group has two scheme columns and uses the generic print and do-not-print
            // strings rather than the kitchen ones.
            if (dishPrint.cp_print_type == 0) {
                holder.cookPrintText.setText(R.string.do_not_print);
                holder.cookScheme1Text.setText("");
                holder.cookScheme2Text.setText("");
            } else {
                holder.cookPrintText.setText(R.string.print);
                PrintSchemeBean scheme1 = PrintSchemeDBUtils.queryById(dishPrint.cp_scheme_1);
                setSchemeText(holder.cookScheme1Text, scheme1);
                PrintSchemeBean scheme2 = PrintSchemeDBUtils.queryById(dishPrint.cp_scheme_2);
                setSchemeText(holder.cookScheme2Text, scheme2);
            }

            // 标签打印
            if (dishPrint.label_print_type == 0) {
                holder.labelTypeText.setText(R.string.do_not_print);
                holder.labelText.setText("");
            } else {
                // Label printing has a single scheme column.
                holder.labelTypeText.setText(R.string.print);
                PrintSchemeBean scheme1 = PrintSchemeDBUtils.queryById(dishPrint.label_scheme_1);
                setSchemeText(holder.labelText, scheme1);
            }
        } else {
            // With no print record for the dish, all nine print columns are blanked while id and
            // name stay filled.
            holder.kitchenPrintText.setText("");
            holder.kitchenScheme1Text.setText("");
            holder.kitchenScheme2Text.setText("");
            holder.kitchenScheme3Text.setText("");
            holder.cookPrintText.setText("");
            holder.cookScheme1Text.setText("");
            holder.cookScheme2Text.setText("");
            holder.labelTypeText.setText("");
            holder.labelText.setText("");
        }
        return convertView;
    }

    private void setSchemeText(TextView textView, PrintSchemeBean scheme) {
        // Accepts null so callers can pass a lookup result straight in.
        if (scheme != null) {
            textView.setText(scheme.name);
        } else {
            textView.setText("");
        }
    }

    /**
     * Holds the eleven columns in layout order: id, name, kitchen type and its three schemes, cp
     * type and its two schemes, label type and its label scheme.
     */
    class DishPrintHolder {
        TextView idText;
        TextView nameText;
        TextView kitchenPrintText;
        TextView kitchenScheme1Text;
        TextView kitchenScheme2Text;
        TextView kitchenScheme3Text;
        TextView cookPrintText;
        TextView cookScheme1Text;
        TextView cookScheme2Text;
        TextView labelTypeText;
        TextView labelText;
    }
}
