/*
 * BaseAdapter over a list of items whose rows are presenter views created by reflection. getView
 * inflates a new presenter for each fresh row, stores it as the row's tag and recovers it when the
 * row is recycled. It then calls bindItem, which hands the item at that position to the presenter.
 * The shared presenter field points, during bindItem, to the presenter of the row being bound.
 * setItems, addItem and removeItem change the list and call notifyDataSetChanged so the list
 * redraws.
 */
package com.dortevel.menu.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.mvp.view.ItemView;

import java.util.List;

/**
 * 用于列表化ItemView封装到1个Presenter中的Adapter.
 */
public abstract class ModelListAdapter<E, V extends ItemView> extends BaseAdapter
{
    /**Adapter对应的数据集合*/
    private List<E> items;
    /**ItemCell对应的显示Presenter*/
    protected V presenter;

    /**
     * The list is held by reference, so addItem and removeItem change the caller's list, and it
     * must be modifiable.
     */
    public ModelListAdapter(List<E> items)
    {
        this.items = items;
    }

    /**
     * 设置Adapter对应的数据列表.
     *
     * @param items 数据列表
     */
    public void setItems(List<E> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 添加一个item数据并刷新。
     *
     * @param item 新添加的item数据。
     */
    public void addItem(E item)
    {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * 删除一个item数据。
     *
     * @param item 已存在的item数据。
     */
    public void removeItem(E item)
    {
        // List.remove(Object) drops only the first equal element; a missing item leaves the list
        // unchanged but still triggers a refresh.
        items.remove(item);
        notifyDataSetChanged();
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
        // Ids are positions, so an item's id shifts when an item before it is removed.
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

                // Needs a public no-arg constructor; if creation fails, the exception is printed,
                // cell stays null, binding is skipped and null is returned.
                presenter = (V) clazz.newInstance();
                presenter.inflate(inflater, parent);
                cell = presenter.getView();

                // Storing the presenter as the tag lets a recycled row hand back its presenter
                // instead of inflating again.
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
            // A recycled row must carry a presenter of type V as its tag, as rows created above
            // do.
            presenter = (V) convertView.getTag();
        }

        if (cell!=null)
        {
            bindItem(position);
        }

        return cell;
    }

    /**
     * 将数据部分映射到Presenter中进行显示.
     * 在绑定之前可以直接通过presenter属性直接获取Presenter.
     */
    protected void bindItem(int position)
    {
        E item = getItem(position);
        presenter.bind(position, item);
    }

    /**
     * 获取Adapter对应的Presenter类型.
     *
     * @see #presenter
     * @see #bindItem(int)
     */
    protected abstract Class<V> getPresenterClass();
}
