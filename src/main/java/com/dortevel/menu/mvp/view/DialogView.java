/*
 * Base for dialog content. inflate only records the inflater and its context. setContentView or
 * setContentLayout then builds a vertical root with an optional DialogTitleBar above the content.
 * A progress panel is inflated lazily into that root the first time showProgress, showError or
 * showContent runs, and these three switch visibility between the panel and the content.
 * disableTitleBar must come before the content is set, because createLayout decides on the title
 * bar, so the order is inflate, set content, then any progress call.
 */
package com.dortevel.menu.mvp.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.support.widget.DialogTitleBar;

public abstract class DialogView implements InflatableView {
    private AutoLinearLayout rootLayout;
    private View contentView;
    private DialogTitleBar titleBar;
    private LayoutInflater inflater;
    private Context context;
    private boolean titleBarDisabled = false;
    private View progressView;
    private View progressText;
    private ImageView progressImage;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.context = inflater.getContext();
    }

    @Override
    public View getView() {
        return rootLayout;
    }

    public void setContentView(View view) {
        // -1 is never inflated, since a non-null view skips inflation.
        rootLayout = createLayout(view, -1);
    }

    public void setContentLayout(int layoutResId) {
        // Each call builds a new root, replacing any earlier one.
        rootLayout = createLayout(null, layoutResId);
    }

    private AutoLinearLayout createLayout(View view, int layoutResId) {
        AutoLinearLayout layout = new AutoLinearLayout(context);
        layout.setOrientation(AutoLinearLayout.VERTICAL);
        AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        // add content
        if (view == null) {
            // Inflated with the new layout as parent but not attached, so it gets that layout's
            // params; it is added below the title bar.
            this.contentView = inflater.inflate(layoutResId, layout, false);
        } else {
            this.contentView = view;
        }

        // Checked only when the root is built, so disableTitleBar has no effect on a root that
        // already exists.
        if (!titleBarDisabled) {
            titleBar = new DialogTitleBar(context);
            titleBar.setId(R.id.title_bar);
            layout.addView(titleBar);
        }
        layout.addView(contentView);
        return layout;
    }

    protected void ensureProgressViewInflated() {
        // Requires content to be set first, since the panel is added to rootLayout and copies the
        // content's layout params.
        if (contentView == null)
            throw new IllegalStateException("Content view not yet created");

        if (progressView == null) {
            // lazy inflate progress view
            progressView = inflater.inflate(R.layout.common_progress_container, rootLayout, false);
            // Copies the content's params so the panel takes the same space when shown in its
            // place.
            AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(contentView.getLayoutParams());
            progressView.setLayoutParams(layoutParams);
            rootLayout.addView(progressView);

            progressText = progressView.findViewById(R.id.progress_text);
            progressImage = (ImageView) progressView.findViewById(R.id.progress);
            progressImage.setImageResource(R.drawable.loading_image);
            ((AnimationDrawable) progressImage.getDrawable()).start();
        }
    }

    public void setOnCloseListener(final ValueCallback<View> closeListener) {
        // With the title bar disabled there is nothing to attach the listener to.
        if (titleBarDisabled) return;
        titleBar.setOnCloseListener(CallbackClickListener.create(closeListener));
    }

    public void setTitleStylePrimary() {
        titleBar.setStyle(1);
    }

    public void setTitleStyleSecondary() {
        titleBar.setStyle(0);
    }

    public void setTitleStyleTertiary() {
        titleBar.setStyle(2);
    }

    public void showError(int messageResId) {
        showError((CharSequence) context.getResources().getString(messageResId));
    }

    public void showError(CharSequence message) {
        ensureProgressViewInflated();

        // Requires the panel's progress_text view to be a TextView; otherwise this throws.
        if (progressText == null || !(progressText instanceof TextView))
            throw new IllegalStateException("Can't be used with a custom content view");
        ((TextView) progressText).setText(message);

        // Swaps in the failure image; unlike showProgress, the panel replaces the content without
        // fade animations.
        progressImage.clearAnimation();
        progressImage.setImageResource(R.drawable.loading_failed);

        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
    }

    public void showProgress(String message) {
        ensureProgressViewInflated();

        // An empty message keeps the layout's default loading text.
        if (progressText instanceof TextView) ((TextView) progressText).setText(TextUtils.isEmpty(message) ? context.getString(R.string.loading) : message);
        // Resets the loading image, since showError may have replaced it, and restarts its
        // animation.
        progressImage.setImageResource(R.drawable.loading_image);
        ((AnimationDrawable) progressImage.getDrawable()).start();

        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        // Cross-fades the panel in and the content out; showContent runs the reverse.
        progressView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        contentView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void showContent() {
        // Also inflates the panel if needed, so calling this before any progress call still adds
        // the panel, hidden.
        ensureProgressViewInflated();

        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);

        progressView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        contentView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }

    protected void disableTitleBar() {
        titleBarDisabled = true;
    }

    protected void dispatchClick(final ValueCallback<View> callback, final View view) {
        // 过滤过快的重复点击，回调期间禁用该view
        if (!ViewClicks.isFastClick()) {
            // The view is disabled only while accept runs and enabled again once it returns.
            view.setEnabled(false);
            callback.accept(view);
            view.setEnabled(true);
        }
    }

    public void setTitle(String title) {
        // The title setters do nothing before the layout is built or when the title bar is
        // disabled.
        if (titleBar != null) titleBar.setTitle(title);
    }

    public void setTitleRes(int resId) {
        if (titleBar != null) titleBar.setTitle(resId);
    }

    public void setTitleWithSize(String title, int titleSize) {
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setTitleSize(titleSize);
        }
    }

    public void setTitleResWithSize(int resId, int titleSize) {
        if (titleBar != null) {
            titleBar.setTitle(resId);
            titleBar.setTitleSize(titleSize);
        }
    }

    public void setTitleColor(int color) {
        if (titleBar != null) titleBar.setTitleColor(color);
    }

    protected Context getContext() {
        return context;
    }
}
