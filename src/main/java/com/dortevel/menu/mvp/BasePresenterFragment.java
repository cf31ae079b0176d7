/*
 * Fragment base that builds its view from a presenter class created by reflection and maps the
 * fragment lifecycle onto presenter hooks. onCreateView instantiates the class from
 * getPresenterClass, inflates it into the container, runs onPresenterCreated and returns the
 * presenter's view. onResume, onPause and onDestroyView call the matching hooks, and the presenter
 * is cleared after the view is destroyed. The lifecycle methods are final, so subclasses extend
 * behaviour through the onPresenter hooks, while overlay views are forwarded to the hosting
 * activity.
 */
package com.dortevel.menu.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.ui.BaseFragment;

/**
 * 创建Presenter-View的Fragment, 并封装View的创建、恢复、暂停与销毁回调.
 * <p/>
 * <b>【使用示例】</b>
 *
 * <blockquote>
 * public class SubBookFragment extends BasePresenterFragment&lt;SubBookView>
 * {
 *     protected Class&lt;SubBookView> getPresenterClass()
 *     {
 *         return SubBookView.class;
 *     }
 * }
 * </blockquote>
 */
public abstract class BasePresenterFragment<V extends InflatableView> extends BaseFragment implements OverlayHost
{
    /**Presenter的根布局View*/
    public V presenter;
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        try
        {
            // The presenter class needs a public no-arg constructor; on failure the exception is
            // only printed, and rootView keeps its previous value, which is null on first
            // creation.
            presenter = getPresenterClass().newInstance();
            presenter.inflate(inflater, container);
            // Runs before rootView is assigned, but the presenter is already inflated, so the hook
            // can reach its views.
            onPresenterCreated();

            rootView = presenter.getView();
        }
        catch (java.lang.InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Runs after super.onDestroyView but before the presenter is cleared, so the hook can
        // still use the presenter.
        onPresenterViewDestroyed();
        presenter = null;
    }

    /**Presenter或View销毁时的回调方法*/
    protected void onPresenterViewDestroyed()
    {
    }

    /**Presenter或View创建完成后的后续初始化方法*/
    protected void onPresenterCreated()
    {
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        onPresenterResume();
    }

    /**Fragment恢复时的回调*/
    protected void onPresenterResume()
    {
    }

    @Override
    public final void onPause()
    {
        // The hook runs before super.onPause here, while in onResume it runs after super.onResume.
        onPresenterPause();
        super.onPause();
    }

    /**Fragment暂停时的回调*/
    protected void onPresenterPause()
    {
    }

    /**
     * 装载实现类用于创建View.
     */
    protected abstract Class<V> getPresenterClass();

    @Override
    public void addView(BaseOverlayView view)
    {
        // Overlay requests go to the activity field inherited from BaseFragment.
        activity.addView(view);
    }

    @Override
    public void removeView(BaseOverlayView view)
    {
        activity.removeView(view);
    }
}
