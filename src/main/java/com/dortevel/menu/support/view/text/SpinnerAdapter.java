/*
 * Adapter that shows a list of SpinnerItem values as single text rows, each row's text coming from
 * toSpinnerName. Gravity, padding and a background resource are stored by setters and applied in
 * getView. Row clicks go through each row view's own click listener to the registered
 * OnItemClickListener rather than through the AdapterView.
 */
package com.dortevel.menu.support.view.text;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.List;

public class SpinnerAdapter<E extends SpinnerItem> extends BaseAdapter
{
    private AdapterView.OnItemClickListener itemClickListener;
    private int selectedBackgroundRes;
    /**
     * Gravity and padding are applied only when a row is first inflated, so changing them later
     * does not reach rows already created.
     */
    private int gravity = Gravity.CENTER;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    protected List<E> items;
    protected LayoutInflater inflater;

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public SpinnerAdapter(Context context, List<E> items)
    {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedBackground(int selectedBackgroundRes)
    {
        this.selectedBackgroundRes = selectedBackgroundRes;
    }

    public void setGravity(int gravity)
    {
        this.gravity = gravity;
    }

    /**
     * data view padding
     */
    public void setItemPadding(int left, int top, int right, int bottom)
    {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    public E getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (null == convertView)
        {
            convertView = inflater.inflate(R.layout.basic_setting_down_select_list_item, parent, false);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.tv_name);
            holder.label.setGravity(gravity);
            holder.label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            convertView.setTag(holder);
            // Runs once per inflated row, not for recycled ones.
            AutoLayoutUtils.autoSize(convertView);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(getItemAt(position).toSpinnerName());
        // Zero means no background is set; a nonzero resource goes on every row, not just the
        // selected one.
        if (selectedBackgroundRes != 0)
        {
            holder.label.setBackgroundResource(selectedBackgroundRes);
        }
        if (itemClickListener != null)
        {
            // A new listener is attached on each bind so the captured position matches the row's
            // current item.
            convertView.setOnClickListener(v -> dispatchItemClick(position, v));
        }
        return convertView;
    }

    /**
     * 手动触发itemClick
     */
    final void dispatchItemClick(int position, View view)
    {
        // The parent argument is null and the id equals the position, so listeners must not rely
        // on an AdapterView.
        itemClickListener.onItemClick(null, view, position, position);
    }

    private static class ViewHolder
    {
        TextView label;
    }

    /**
     * Wraps a plain string so string-array resources can fill the adapter.
     */
    public static class StringItem implements SpinnerItem
    {
        private String text;

        public StringItem(String text)
        {
            this.text = text;
        }

        @Override
        public String toSpinnerName()
        {
            return text;
        }
    }
}
