/*
 * Shows the option buttons for an order and highlights the one whose option matches the current
 * selection. Every change of selection is posted as the TableOption itself on AppEventBus, so
 * other parts learn of it without a direct reference to this adapter.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.ui.business.OptionBtnBean;
import com.dortevel.menu.ui.business.order.options.TableOptions.TableOption;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * 订单的选项Adapter
 */
public class TableOptionAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<OptionBtnBean> options;
    /**
     * Starts as null, so the constructor's setOption(SELECT_DISH) always counts as a change and
     * posts SELECT_DISH once.
     */
    private TableOption selectedOption;

    public TableOptionAdapter(Context context, ArrayList<OptionBtnBean> options) {
        this.context = context;
        this.options = options;

        setOption(TableOption.SELECT_DISH);
    }

    /**
     * Replaces the buttons and always redraws, but posts the default option only when it differs
     * from the current selection.
     */
    public void updateOptions(ArrayList<OptionBtnBean> options, TableOption defaultOption) {
        this.options = options;
        if (selectedOption != defaultOption) {
            selectedOption = defaultOption;
            AppEventBus.getInstance().post(selectedOption);
        }
        notifyDataSetChanged();
    }

    public void updateOptionsForced(ArrayList<OptionBtnBean> options, TableOption defaultOption, boolean forced) {
        // Accepts only CHANGE; any other option fails the junit assertion and throws. With forced
        // true the event is posted even when CHANGE is already selected.
        Assert.assertTrue(defaultOption == TableOption.CHANGE);
        this.options = options;
        if (forced || selectedOption != defaultOption) {
            selectedOption = defaultOption;
            AppEventBus.getInstance().post(selectedOption);
        }
        notifyDataSetChanged();
    }

    public void setOption(TableOption option) {
        LogUtils.logDebug("option:" + option + ", current selected:" + selectedOption);

        // Repeating the current option does nothing: no redraw and no event.
        if (selectedOption != option) {
            selectedOption = option;
            notifyDataSetChanged();
            AppEventBus.getInstance().post(selectedOption);
        }
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return getOptionBtn(position);
    }

    public OptionBtnBean getOptionBtn(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder mOptionViewHolder = null;
        // The holder caches the title view in the row's tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.table_options_item, null);
            mOptionViewHolder = new OptionViewHolder();
            mOptionViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(mOptionViewHolder);
        } else {
            mOptionViewHolder = (OptionViewHolder) convertView.getTag();
        }
        OptionBtnBean optionBtn = options.get(position);
        mOptionViewHolder.titleView.setText(optionBtn.getName());

        // The row is marked selected when its bean's option is the same as selectedOption by ==.
        mOptionViewHolder.titleView.setSelected(selectedOption == optionBtn.getOption());

        return convertView;
    }

    private class OptionViewHolder {
        TextView titleView;
    }

}
