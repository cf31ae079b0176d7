/*
 * Base activity with a title bar above a content area. onCreate inflates activity_topback, wires
 * the bar's back button to finish and its home button to return to HomeActivity, then adds the
 * view from the subclass's createContent to the container. The other methods pass title text,
 * mode, listeners and button visibility to the TitleBar.
 */
package com.dortevel.menu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.support.widget.TitleBar;
import com.dortevel.menu.ui.home.HomeActivity;

/**
 * 顶部带标题栏可返回Activity
 */
public abstract class TopbackActivity extends BaseActivity {
    // 标题栏
    private TitleBar titleBar;
    // 包含内容的容器
    private FrameLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topback);

        // createContent is called here, inside the subclass's call to super.onCreate, so it runs
        // before the subclass's own onCreate code that follows that call.
        initViews();
    }

    // 初始化控件
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // 返回
        titleBar.setBackListener(v -> onBackClicked(v));
        // "home" 按钮：回到主页并关闭此 activity
        titleBar.setOnHomeClickListener(v -> onHomeClicked(v));

        contentContainer = (FrameLayout) findViewById(R.id.container);
        contentContainer.addView(createContent());
    }


    // 默认返回点击事件，Activity默认实现
    void onBackClicked(View v) {
        finish();
    }

    // "home" 按钮单击事件，Activity 默认实现
    void onHomeClicked(View v) {
        Intent i = new Intent(this, HomeActivity.class);
        // CLEAR_TASK works only together with NEW_TASK; together they clear the task that
        // HomeActivity belongs to before starting it, and finish then closes this activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    protected void showBackMode() {
        titleBar.showBackMode();
    }

    protected void showListMode(){
        titleBar.showListMode();
    }

    // 列表按钮单击事件
    protected void setListListener(View.OnClickListener l){
        titleBar.setListListener(l);
    }


    public void setTitleRes(int resId) {
        titleBar.setTitle(resId);
    }

    public void setTitleText(String title){
        titleBar.setTitle(title);
    }

    /**
     * 创建内容视图
     */
    protected abstract View createContent();

    // 设定标题栏"home" 按钮的可见性
    protected void setHomeVisible(boolean show) {
        titleBar.setHomeVisible(show);
    }

    // 设定标题栏设置按钮的可见性
    protected void setSettingVisible(boolean visible){
        titleBar.setSettingVisible(visible);
    }

}
