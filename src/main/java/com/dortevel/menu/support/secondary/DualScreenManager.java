/*
 * Keeps one Presentation on the display of the selected live-video media route and rebuilds it
 * whenever that route or its display changes. startMonitoring registers the route callback and
 * builds at once, stopMonitoring unregisters it, and switchPresentation stores the wanted type,
 * rebuilds and returns the result. Building only creates the presentation and attaches the shared
 * dismiss listener; within this class only showPresentation calls show, so the caller passes it
 * the returned object. currentPresentation is the one shared piece of state: it is replaced on
 * every rebuild and cleared on dismissal.
 */
package com.dortevel.menu.support.secondary;

import android.annotation.TargetApi;
import android.app.Presentation;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRouter;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.ui.secondary.AdvertisePresentation;
import com.dortevel.menu.ui.secondary.OrderDisplayPresentation;

/**
 * 双屏管理器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class DualScreenManager
{
    // 点菜界面
    public static final int TYPE_MENU = 0x10001;
    
    // 广告及通知界面
    public static final int TYPE_ADVERTISE = 0x10002;
    
    private Context context;
    
    private MediaRouter mediaRouter;
    
    private Presentation currentPresentation;
    
    /**
     * Every rebuild uses this type, including those started by route callbacks, so a switch
     * persists across display changes.
     */
    private int presentationType = TYPE_ADVERTISE;
    
    private final DialogInterface.OnDismissListener dismissListener = DualScreenDismissListener.create(this);
    
    private final MediaRouter.SimpleCallback routeCallback = new MediaRouter.SimpleCallback()
    {
        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info)
        {
            updatePresentation();
        }
        
        @Override
        public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info)
        {
            updatePresentation();
        }
        
        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info)
        {
            updatePresentation();
        }
    };
    
    public DualScreenManager(Context context)
    {
        this.context = context;
        this.mediaRouter = (MediaRouter)context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    }
    
    void onPresentationDismissed(DialogInterface dialog)
    {
        // A dismissal of an older presentation can be reported after updatePresentation has stored
        // its replacement; without this identity check the live presentation's reference would be
        // dropped.
        if (dialog == currentPresentation)
        {
            currentPresentation = null;
        }
    }

    
    public void startMonitoring()
    {
        mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, routeCallback);
        // Builds at once because the callback only reports later changes; a display already
        // attached would otherwise get no presentation.
        updatePresentation();
    }
    
    public void stopMonitoring()
    {
        // Any current presentation stays in place; dismissPresentation removes it.
        mediaRouter.removeCallback(routeCallback);
    }
    
    public void dismissPresentation()
    {
        if (currentPresentation != null)
        {
            currentPresentation.dismiss();
            currentPresentation = null;
        }
    }
    
    public Presentation switchPresentation(int type)
    {
        // Presentation exists only from API 17, so on older runtimes the type is not stored and
        // null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            presentationType = type;
            updatePresentation();
            // Null when no presentation display is attached; otherwise the presentation is created
            // but not yet shown.
            return currentPresentation;
        }
        else
        {
            // 其他版本暂忽略
            return null;
        }
    }
    
    private Presentation createPresentation(int type, Display display)
    {
        Presentation presentation;
        switch (type)
        {
            case TYPE_MENU:
                presentation = new OrderDisplayPresentation(context, display, R.style.AppTheme);
                presentation.setOnDismissListener(dismissListener);
                break;
            case TYPE_ADVERTISE:
                presentation = new AdvertisePresentation(context, display, R.style.AppTheme);
                presentation.setOnDismissListener(dismissListener);
                break;
            default:
                // An unknown type throws only when a display is present; with none, the value is
                // stored and throws on the next route change.
                throw new IllegalArgumentException("illegal presentation type");
        }
        return presentation;
    }
    
    private void updatePresentation()
    {
        // Get the current route and its presentation display.
        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        Display presentationDisplay = route != null ? route.getPresentationDisplay() : null;
        
        // Dismiss the current presentation.
        if (currentPresentation != null)
        {
            // The old presentation is dismissed before any new one is built, even when the display
            // and type are unchanged.
            currentPresentation.dismiss();
            currentPresentation = null;
        }
        
        // Create a new presentation if a display is available.
        if (presentationDisplay != null)
        {
            currentPresentation = createPresentation(presentationType, presentationDisplay);
        }
    }
    
    public static void showPresentation(Presentation presentation)
    {
        if (presentation != null)
        {
            try
            {
                presentation.show();
            }
            catch (WindowManager.InvalidDisplayException e)
            {
                // Thrown when the display is gone before show; the presentation stays unshown and
                // the field keeps it until the next rebuild.
                LogUtils.logInfo("DualScreenManager:showPresentation" + e.getMessage());
            }
        }
    }
}
