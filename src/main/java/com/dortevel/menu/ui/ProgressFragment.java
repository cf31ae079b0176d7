/*
 * Fragment whose view, inflated from fragment_progress, holds a progress container, a content
 * container and an optional empty view. ensureContent finds these once per view and shows the
 * progress until a content view is set. setContentView puts a subclass view into the content
 * container, and setContentShown, setEmptyShown and showError switch between the loading, content,
 * empty and error states. onDestroyView clears the lookups, so a recreated view is searched again.
 */
package com.dortevel.menu.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.support.widget.LoadingFailedView;

public class ProgressFragment extends BaseFragment {
    private View progressContainer;
    private View contentContainer;
    private View contentView;
    private View emptyView;
    /**
     * Tracks which of the progress and content containers is visible, so setContentShownAnimated
     * can skip calls that ask for the current state.
     */
    private boolean contentShown;
    private boolean emptyShown;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Kept because ensureContent looks up its child views through this root.
        rootView =  inflater.inflate(R.layout.fragment_progress, group, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs the lookup as soon as the view exists, so the progress container is visible before
        // any content is set.
        ensureContent();
    }

    @Override
    public void onDestroyView() {
        // Clearing these makes ensureContent search the next view again; the inherited
        // onDestroyView then dismisses the activity's message.
        contentShown = false;
        emptyShown = false;
        emptyView = null;
        contentView = null;
        contentContainer = null;
        progressContainer = null;

        super.onDestroyView();
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentViewRes(int layoutResID) {
        // Inflated with no parent and then added to the content container by setContentView.
        setContentView(LayoutInflater.from(getActivity()).inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        ensureContent();

        if (view == null) {
            throw new IllegalArgumentException("Content view can't be null");
        }
        if ((contentContainer instanceof ViewGroup) == false) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        ViewGroup parent = (ViewGroup) contentContainer;
        if (contentView == null) {
            parent.addView(view);
        } else {
            // A second call puts the new view at the old view's position among the container's
            // children instead of appending it.
            int index = parent.indexOfChild(contentView);
            parent.removeView(contentView);
            parent.addView(view, index);
        }
        contentView = view;

        // Restarts the loading animation on the progress image each time content is set.
        progressImage.setImageResource(R.drawable.loading_image);
        AnimationDrawable animation = (AnimationDrawable) progressImage.getDrawable();
        animation.start();
    }

    public void showErrorRes(int resId){
        showError(getString(resId));
    }

    public void showError(CharSequence message){
        ensureContent();
        // Requires the layout's empty view to be a LoadingFailedView; this only sets its text, and
        // setEmptyShown(true) makes it visible.
        if (emptyView == null || (emptyView instanceof LoadingFailedView) == false) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        ((LoadingFailedView) emptyView).setText(message);
    }

    public void setContentShown(boolean shown) {
        setContentShownAnimated(shown, true);
    }

    public void setContentShownNoAnimation(boolean shown) {
        setContentShownAnimated(shown, false);
    }

    public void setContentShownAnimated(boolean shown, boolean animated) {
        // Does nothing once the fragment is detached, because the fade animations need the
        // activity as context.
        if (getActivity() == null) {
            return;
        }

        ensureContent();
        // A call that asks for the current state changes nothing, so no animation is replayed.
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;
        if (shown) {
            // Animated switches fade one container out and the other in; unanimated ones clear any
            // running animation, so the visibility change below takes effect at once.
            if (animated) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            if (animated) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        }
    }

    public boolean isEmptyShown() {
        return emptyShown;
    }

    public void setEmptyShown(boolean shown) {
        ensureContent();
        // The empty view replaces only the content view, so there must be one to swap with;
        // otherwise this logs an error and leaves emptyShown unchanged.
        if (contentView == null) {
            LogUtils.logError("Content view must be initialized before");
            return;
        }

        if(shown) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        emptyShown = shown;
    }

    // 查找并初始化各容器视图，只在尚未初始化时执行
    private void ensureContent() {
        if (contentContainer == null || progressContainer == null) {
            View root = rootView;
            progressContainer = root.findViewById(R.id.progress_container);
            if (progressContainer == null) {
                throw new RuntimeException(
                        "Your content must have a ViewGroup whose id attribute is " +
                                "'R.id.progress_container'");
            }
            progressImage = (ImageView) root.findViewById(R.id.progress);
            contentContainer = root.findViewById(R.id.content_container);
            if (contentContainer == null) {
                throw new RuntimeException(
                        "Your content must have a ViewGroup whose id attribute is " +
                                "'R.id.content_container'");
            }

            emptyView = root.findViewById(R.id.empty);
            if(emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            // Set to true first so the following setContentShownAnimated(false, false) passes its
            // same-state check and really shows the progress container and hides the content
            // container.
            contentShown = true;
            if (contentView == null) {
                setContentShownAnimated( false, false);
            }
        }
    }

    private ImageView progressImage;

}
