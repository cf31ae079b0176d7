/*
 * List adapter in which one row at a time is marked selected. Each row's presenter is created or
 * recovered from the row tag, bound to its item, and toggled on when its position equals
 * selectedPosition. Every bound row gets an ItemClickListener, so a click calls onItemClick. That
 * updates selectedPosition and refreshes the list, and the old and new rows are rebound.
 */
package com.dortevel.menu.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.mvp.view.ToggleItemView;

import java.util.List;

/**
 * 用于列表化ItemView封装到1个Presenter中的Adapter.
 */
public abstract class SelectableListAdapter<E, V extends ToggleItemView> extends BaseAdapter
{
    /**Adapter对应的数据集合*/
    private List<E> items;
    /**ItemCell对应的显示Presenter*/
    protected V presenter;
    /**
     * 选中项目索引
     * 默认值0为进入后自动选中第一个选项。
     * */
    private int selectedPosition = 0;

    public SelectableListAdapter(List<E> items)
    {
        this.items = items;
    }

    public void setItems(List<E> items)
    {
        // selectedPosition is kept when the list is replaced: with 2 new items and selection 3,
        // getSelectedItem returns null and no row is toggled.
        this.items = items;
        notifyDataSetChanged();
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public @Nullable E getSelectedItem()
    {
        // The range check also covers an empty list: with count 0, position 0 fails 0 < 0 and null
        // is returned.
        if (selectedPosition >= 0 && selectedPosition < getCount())
        {
            return getItem(selectedPosition);
        }

        return null;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        // Refreshes only on a change, so clicking the already selected row does not rebind the
        // list.
        if (this.selectedPosition != selectedPosition)
        {
            // Any int is accepted; a value such as -1 leaves no row toggled and no selected item.
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public E getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View cell = convertView;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try
            {
                Class<?> clazz = getPresenterClass();

                presenter = (V) clazz.newInstance();
                presenter.inflate(inflater, parent);
                cell = presenter.getView();

                cell.setTag(presenter);

                AutoLayoutUtils.autoSize(cell);
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            presenter = (V) convertView.getTag();
        }

        if (cell!=null)
        {
            bindItem(position);
            // A new listener is set on every bind, replacing the one from the row's previous
            // position, so a click reports the position currently shown.
            cell.setOnClickListener(ItemClickListener.create(this, position));
        }
        return cell;
    }

    final void onItemClick(int position, View v)
    {
            // Reached from ItemClickListener; the view is not used, only the position.
            setSelectedPosition(position);
    }

    /**
     * 将数据部分映射到Presenter中进行显示.
     * 在绑定之前可以直接通过presenter属性直接获取Presenter.
     */
    protected void bindItem(int position)
    {
        E item = getItem(position);
        presenter.bind(position, item);
        // Runs on every bind, so a recycled row that was toggled for another position is switched
        // off here.
        presenter.setToggled(position == selectedPosition);
    }

    /**
     * 获取Adapter对应的Presenter类型.
     *
     * @see #presenter
     * @see #bindItem(int)
     */
    protected abstract Class<V> getPresenterClass();
}
