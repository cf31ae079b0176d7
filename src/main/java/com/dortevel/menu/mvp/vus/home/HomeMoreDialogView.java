/*
 * Shows a centred overlay with edit-menu, feedback and sync buttons and hands their taps to
 * callers as Observables. The disabled and checkPermission flags are fixed in the constructor and
 * read only once, when inflate binds the views, so they cannot change an overlay that is already
 * inflated. The click getters read the image fields, so they must be called after inflate.
 */
package com.dortevel.menu.mvp.vus.home;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.staff.PermissionBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;

import rx.Observable;

/**
 * 主界面点击更多的悬浮界面
 * 
 */
public class HomeMoreDialogView extends BaseOverlayView {

    private ImageView editMenuView;
    private ImageView feedbackView;
    private ImageView syncView;
    private boolean checkPermission;
    private boolean disabled;

    public HomeMoreDialogView(OverlayHost host, boolean disabled, boolean checkPermission) {
        super(host);
        this.checkPermission = checkPermission;
        this.disabled = disabled;
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        setGravity(Gravity.CENTER);
        // With a non-null parent and no attach flag, inflate adds the layout to parent and returns
        // parent, so ll_root_view is looked up inside it.
        View view = inflater.inflate(R.layout.home_more_dialog, parent)
            .findViewById(R.id.ll_root_view);
        bindViews(view);
        bindTouchListener();
        // 消费触摸事件
        view.setOnTouchListener((v, event) -> true);
    }

    private void bindViews(View view) {
        editMenuView = (ImageView) view.findViewById(R.id.iv_home_edit_menu);
        feedbackView = (ImageView) view.findViewById(R.id.iv_home_feedback);
        syncView = (ImageView) view.findViewById(R.id.iv_sync_data);
        // When disabled, the edit-menu and feedback buttons show denied images and ignore taps;
        // syncView is left alone in every branch.
        if (disabled) {
            editMenuView.setClickable(false);
            editMenuView.setImageResource(R.drawable.home_btn_menu_denied_normal);
            feedbackView.setClickable(false);
            feedbackView.setImageResource(R.drawable.home_btn_feedback_denied_normal);
        } else {
            editMenuView.setClickable(true);
            // A missing edit-menu permission only swaps the image: the button stays clickable, so
            // its taps still reach subscribers of getEditMenuClicks.
            if (checkPermission && !UserInfo.hasPermission(PermissionBean.EDIT_MENU_PERMISSION_ID)) {
                editMenuView.setImageResource(R.drawable.sel_home_btn_menu_denied);
            } else {
                editMenuView.setImageResource(R.drawable.sel_home_btn_menu);
            }
            feedbackView.setClickable(true);
            feedbackView.setImageResource(R.drawable.sel_home_btn_feedback);
        }
    }

    /** 编辑菜品点击事件 */
    public Observable<Void> getEditMenuClicks() {
        return ViewClicks.clicks(editMenuView);
    }

    /** 同步数据点击事件 */
    public Observable<Void> getSyncDataClicks() {
        return ViewClicks.clicks(syncView);
    }

    /** 意见反馈点击事件 */
    public Observable<Void> getFeedbackClicks() {
        return ViewClicks.clicks(feedbackView);
    }
}
