/*
 * Base for activities shown as dialogs. setContentView wraps the layout in a vertical
 * AutoLinearLayout and places a DialogTitleBar above it unless hideTitleBar was called first; the
 * bar's close listener reaches closeActivity through PopupCloseListener. A progress or failure
 * panel is inflated on first use into the same container, next to the content, and showProgress,
 * showContent and showLoadFailed switch which of the two is visible. applyPosition sizes and
 * places the dialog window from a Position.
 */
package com.dortevel.menu.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.support.widget.DialogTitleBar;

/**
 * 其他普通对话框
 */
public abstract class PopupActivity extends BaseActivity {
    private AutoLinearLayout contentLayout;
    private View contentView;
    private DialogTitleBar titleBar;
    /**
     * Read only in createContainer, so hideTitleBar has an effect only when it is called before
     * setContentView.
     */
    private boolean titleHidden = false;

    // 进度条
    private View progressContainer;
    private View progressText;
    private ImageView progressImage;

    protected void applyPosition(Position pos) {
        // Offsets are written directly into the window's attribute object, after scaling; the
        // setLayout and setGravity calls in the switch then push those attributes to the window.
        getWindow().getAttributes().x = AutoLayoutUtils.scaleWidth(pos.x);
        getWindow().getAttributes().y = AutoLayoutUtils.scaleHeight(pos.y);

        switch (pos.gravity) {
            case Center:
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                getWindow().setGravity(Gravity.CENTER);
                break;
            case RightBottom:
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
                break;
            // Right is the only case that stretches the window to full height; RightCenter uses
            // the same END gravity but wraps its height.
            case Right:
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                getWindow().setGravity(Gravity.END);
                break;
            case RightCenter:
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                getWindow().setGravity(Gravity.END);
                break;
            default:
                break;
        }
    }

    protected void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A touch outside the dialog window does not close it.
        setFinishOnTouchOutside(false);

    }

    /**
     * 设置Activity布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // The container is stored because ensureProgressContainer later adds the progress panel to
        // it.
        contentLayout = createContainer(null, layoutResID);
        setContentView(contentLayout);
    }

    private AutoLinearLayout createContainer(View view, int layoutResID) {
        AutoLinearLayout container = new AutoLinearLayout(this);
        container.setOrientation(AutoLinearLayout.VERTICAL);
        container.setLayoutParams(new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A null view means layoutResID is inflated; inflating with the container as parent but
        // without attaching gives contentView AutoLinearLayout layout params before it is added
        // below.
        if (view == null) {
            contentView = LayoutInflater.from(this).inflate(layoutResID, container, false);
        } else {
            contentView = view;
        }
        if (!titleHidden) {
            titleBar = new DialogTitleBar(this);
            titleBar.setId(R.id.title_bar);
            titleBar.setOnCloseListener(PopupCloseListener.create(this));
            container.addView(titleBar);
        }

        container.addView(contentView);
        return container;
    }

    // 默认返回点击事件，Activity默认实现
    void onCloseClicked(View v) {
        closeActivity();
    }

    /**
     * Requires setContentView to have run. The panel is built once, copies contentView's layout
     * params so it takes the same space, is added after the content, and starts its loading
     * animation as soon as it is built.
     */
    private void ensureProgressContainer() {
        if (contentView == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        if (progressContainer == null) {
            progressContainer = LayoutInflater.from(this).inflate(R.layout.common_progress_container, contentLayout, false);
            // 进度条高度跟内容视图的高度一样
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(contentView.getLayoutParams());
            progressContainer.setLayoutParams(params);
            contentLayout.addView(progressContainer);
            progressText = progressContainer.findViewById(R.id.progress_text);
            progressImage = (ImageView) progressContainer.findViewById(R.id.progress);
            progressImage.setImageResource(R.drawable.loading_image);
            AnimationDrawable animation = (AnimationDrawable) progressImage.getDrawable();
            animation.start();
        }
    }

    public void showLoadFailedRes(int resId) {
        showLoadFailed(getString(resId));
    }

    public void showLoadFailed(CharSequence message) {
        ensureProgressContainer();
        // progressText is looked up by id in the common progress layout, and the message can only
        // be set when that view is a TextView.
        if (progressText == null || !(progressText instanceof TextView)) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        ((TextView) progressText).setText(message);
        // Remove the animation
        progressImage.clearAnimation();
        // Change the image resource of the progressImage.
        progressImage.setImageResource(R.drawable.loading_failed);
        // Shows the panel with the message and hides the content, with no fade.
        progressContainer.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        ensureProgressContainer();
        // Animation
        progressContainer.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // Visibility is set before the fades start, so each view is already in its final state;
        // the panel fades in and the content fades out.
        progressContainer.startAnimation(AnimationUtils.loadAnimation(
                this, android.R.anim.fade_in));
        contentView.startAnimation(AnimationUtils.loadAnimation(
                this, android.R.anim.fade_out));

    }

    public void showContent() {
        ensureProgressContainer();
        // Animation
        progressContainer.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        progressContainer.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
        contentView.startAnimation(AnimationUtils.loadAnimation(
                this, android.R.anim.fade_in));

    }

    protected void hideTitleBar() {
        titleHidden = true;
    }

    public void setTitleText(String text) {
        // This and the other title setters do nothing when the title bar is hidden or
        // setContentView has not run.
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (titleBar != null) {
            titleBar.setTitle(resId);
        }
    }

    public void setTitleWithSize(String text, int size) {
        if (titleBar != null) {
            titleBar.setTitle(text);
            titleBar.setTitleSize(size);
        }
    }

    public void setTitleResWithSize(int resId, int size) {
        if (titleBar != null) {
            titleBar.setTitle(resId);
            titleBar.setTitleSize(size);
        }
    }

    /**
     * 关闭当前Activity
     */
    protected void closeActivity() {
        finish();
    }

    /**
     * Placement passed to applyPosition: gravity selects the window size and alignment, while x
     * and y are offsets that default to 0.
     */
    public static class Position {
        PosGravity gravity;
        public int x, y;

        public Position(PosGravity g) {
            gravity = g;
            x = 0;
            y = 0;
        }

        public Position(PosGravity g, int xp, int yp) {
            gravity = g;
            x = xp;
            y = yp;
        }
    }

    public static enum PosGravity {
        Center,
        Right,
        RightBottom,
        RightCenter
    }
}
