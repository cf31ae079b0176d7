/*
 * Feeds a list view with address entries, one row per AddressBean, showing each entry's
 * region_name_cn in a single text view. The list is held by reference, so getCount and getView
 * read its current contents. Rows are inflated once, scaled by AutoLayoutUtils, and then recycled
 * through a holder stored in the view tag.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private List<AddressBean> addresses;

    private Context context;

    private LayoutInflater inflater;

    public AddressAdapter(Context context, List<AddressBean> addresses) {
        super();
        this.context = context;
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position and not the address if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressHolder holder = null;
        if (convertView == null) {
            holder = new AddressHolder();
            convertView = inflater.inflate(R.layout.setting_address_list_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.text);
            // The holder goes in the tag so recycled rows skip findViewById, and autoSize runs
            // once per row view instead of on every bind.
            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (AddressHolder) convertView.getTag();
        }
        AddressBean address = addresses.get(position);
        holder.nameText.setText(address.region_name_cn);
        return convertView;
    }

    class AddressHolder {
        TextView nameText;
    }
}
