/*
 * Feeds a grid whose items can be reordered by dragging: each cell shows a 1-based sequence number
 * and the item's toSpinnerName text. As a ScrollListener it moves items inside the shared list
 * when a drag passes over another cell, and stores the value given to onScrollStateChanged as the
 * position whose name is drawn blank. Cell size can be forced through setItemSize before cells are
 * drawn.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.support.view.scroll.ScrollListener;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.util.Collections;
import java.util.List;

/**
 * 自定义可拖动顺序类表显示控件Adapter，主要用于给自定义拖动排序的菜单显示列表值
 * 泛型E为列表的项对象类型，此类型必须实现SpinnerItem接口，用于提供显示字符串
 *
 * @param <E> 列表项类型
 */
public class DraggableGridAdapter<E extends SpinnerItem> extends BaseAdapter implements ScrollListener {

    /**
     * 项目列表
     */
    private List<E> items;

    /**
     * Inflater对象，用于生成列表项
     */
    private LayoutInflater inflater;

    /**
     * context
     */
    private Context context;

    /**
     * 当前用户选中的列表项索引
     */
    private int selectedPosition = -1;

    /**
     * 每项的大小
     */
    private Rect itemSize;

    /**
     * Instantiates a new draggable grid adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public DraggableGridAdapter(Context context, List<E> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * 设置每项大小
     *
     * @param itemSize 每项大小
     */
    public void setItemSize(Rect itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Gets the items.
     *
     * @return the items
     */
    public List<E> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTypedItem(position);
    }

    /**
     * Gets the item.
     *
     * @param position the position
     * @return the item
     */
    public E getTypedItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is not reused, so size, sequence
        // number and blanked name always start from the layout.
        View view = inflater.inflate(R.layout.category_gridview_item, parent, false);
        if (itemSize != null) {
            // Inflating against the parent gives the view layout params, which these lines then
            // set to the rectangle's width and height.
            view.getLayoutParams().width = itemSize.width();
            view.getLayoutParams().height = itemSize.height();
        }
        TextView serialNoView = (TextView) view.findViewById(R.id.tv_seq_no);
        TextView nameView = (TextView) view.findViewById(R.id.tv_item_name);
        AutoLayoutUtils.autoSize(view);
        // Numbers follow the current order, so after a move every cell's number is recomputed from
        // its position.
        serialNoView.setText(String.valueOf(position + 1));
        // The cell at selectedPosition shows no name; with the default -1 no cell matches.
        nameView.setText(selectedPosition == position ? "" : getTypedItem(position).toSpinnerName());
        return view;
    }

    @Override
    public void onScrolled(int currentPosition, int targetPosition) {
        // The dragged item moves to targetPosition by adjacent swaps while the items between shift
        // one step toward the start. Example: [A,B,C,D] from 0 to 2 becomes [B,A,C,D] then
        // [B,C,A,D]; from 3 to 1 becomes [A,B,D,C] then [A,D,B,C]. Equal positions leave the order
        // unchanged. The list is changed in place, so the caller's list changes too.
        SpinnerItem categoryBean = items.get(currentPosition);
        if (currentPosition < targetPosition) {
            for (int i = currentPosition; i < targetPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (currentPosition > targetPosition) {
            for (int i = currentPosition; i > targetPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        items.set(targetPosition, (E) categoryBean);
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // onScrolled does not redraw; the grid is refreshed only when this is called.
        selectedPosition = scrollState;
        notifyDataSetChanged();
    }
}
