/*
 * Fragment base that places a full-size loading overlay over the view a subclass builds.
 * onCreateView stores the host BaseActivity and its dbHelper, asks createContentView for the view,
 * then inflates the loading layout hidden and adds it as the last child so it draws above the
 * content. showLoading makes the overlay visible with an animated image, showLoadFailed swaps to
 * the failure image only while the overlay is visible, and hideLoading hides it.
 */
package com.dortevel.menu.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.MenuDBHelper;

/**
 * 不带标题栏的Fragment基类
 */
public abstract class ZimeFragment extends FixedOnActivityResultBugFragment {
    // 所属的Activity
    protected BaseActivity activity;
    // 仓储
    protected MenuDBHelper dbHelper;

    private View contentView;

    // 蒙板显示
    private View loadingView;
    private TextView loadingMsg;
    private ImageView loadingImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 所属Activity
        activity = (BaseActivity) getActivity();
        // 仓储
        dbHelper = activity.dbHelper;

        contentView = createContentView(inflater, container, savedInstanceState);

        loadingView = inflater.inflate(R.layout.loading, container, false);

        loadingMsg = (TextView) loadingView.findViewById(R.id.loading_msg);
        loadingImage = (ImageView) loadingView.findViewById(R.id.loading_image);

        loadingView.setVisibility(View.GONE);
        // Returning true consumes every touch on the overlay, so views underneath cannot be tapped
        // while loading is shown.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((RelativeLayout)contentView).addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return contentView;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    public void showLoading(String text){
        startLoadingAnim();
        loadingMsg.setText(text);

    }

    public void showLoadingRes(int resId){
        startLoadingAnim();
        loadingMsg.setText(resId);
    }

    private void startLoadingAnim() {
        loadingView.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.loading_image);
        AnimationDrawable animation = (AnimationDrawable) loadingImage.getDrawable();
        animation.start();
    }

    public void showLoadFailed(String text) {

        // Changes only an overlay that showLoading has made visible; otherwise the call is ignored
        // and nothing appears.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingImage.setImageResource(R.drawable.loading_failed);
            loadingMsg.setText(text);
        }
    }

    public void showLoadFailedRes(int resId) {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingImage.setImageResource(R.drawable.loading_failed);
            loadingMsg.setText(resId);
        }
    }

    public void hideLoading(){
        loadingView.setVisibility(View.GONE);
    }

}
