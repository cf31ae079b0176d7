package com.dortevel.menu.mvp;

import android.os.Bundle;

import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 创建Presenter-View的Activity, 并封装View的创建与销毁.
 * <p/>
 * <b>【使用示例】</b>
 * <blockquote>
 *    public class OrderActivity extends BasePresenterActivity<BaseOrderView>
 *    {
 *        protected Class<BaseOrderView> getPresenterClass()
 *        {
 *            return BaseOrderView.class;
 *        }
 *    }
 * </blockquote>
 */
public abstract class BasePresenterActivity<V extends InflatableView> extends BaseActivity
{
    /**Presenter的根布局View*/
    public V presenter;

    /**
     * Final, so subclasses hook in through getPresenterClass and onPresenterCreated rather than
     * overriding onCreate.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // The class from getPresenterClass needs a public no-arg constructor, or the exception
            // is caught and no content view is set.
            presenter = getPresenterClass().newInstance();
            presenter.inflate(getLayoutInflater(), null);
            setContentView(presenter.getView());
            // Runs only after setContentView, so overrides can use presenter and its view.
            onPresenterCreated();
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

    /**View创建并设置为内容视图后的回调方法*/
    protected void onPresenterCreated()
    {
    }

    @Override
    protected final void onDestroy()
    {
        // The hook still sees presenter; it is cleared before the base teardown.
        onPresenterDestroy();
        presenter = null;
        super.onDestroy();
    }

    /**
     * 装载实现类用于创建View.
     */
    protected abstract Class<V> getPresenterClass();

    /**Presenter或View销毁时的回调方法*/
    protected void onPresenterDestroy()
    {
    }

}
