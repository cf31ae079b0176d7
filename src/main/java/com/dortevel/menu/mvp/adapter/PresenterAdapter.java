/*
 * Row handling like ModelListAdapter, but without an item list. Subclasses supply getCount,
 * getItem and getItemId from BaseAdapter, plus bindItem, which reads the current row's presenter
 * from the presenter field. getView creates or recovers the row's presenter and then calls
 * bindItem for that position.
 */
package com.dortevel.menu.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.mvp.view.InflatableView;

/**
 * 用于列表化ItemView封装到1个Presenter中的Adapter.
 */
public abstract class PresenterAdapter<V extends InflatableView> extends BaseAdapter 
{
    /**ItemCell对应的显示Presenter*/
    protected V presenter;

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

                // Reflection needs a public no-arg constructor; on failure the row stays null and
                // bindItem is not called.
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
            // A recycled row reuses the presenter stored in its tag, so its layout is not inflated
            // again.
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
    protected abstract void bindItem(int position);

    /**
     * 获取Adapter对应的Presenter类型.
     *
     * @see #presenter
     * @see #bindItem(int)
     */
    protected abstract Class<V> getPresenterClass();
}
