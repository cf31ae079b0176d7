/*
 * Shows a loading, result, warning or failure panel as an overlay on top of an anchor view. The
 * panel is inflated once in the constructor, and each show method calls attachToParent first.
 * attachToParent either shows an already attached panel again, adds it to a FrameLayout anchor, or
 * wraps any other anchor in a new FrameLayout that takes the anchor's place in its parent. hide
 * detaches the panel, while hideContent and the confirm button only make it invisible. The confirm
 * listener fires at most once for each time it is set, because the button clears it after calling
 * it.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;

public class ProgressDialogView {
    private Context context;
    private View container;
    private View anchor;
    private TextView messageView;
    private Button confirmButton;
    private ProgressBar progressBar;
    private ImageView iconView;

    /**
     * True while the container is a child of the anchor; attachToParent sets it and hide clears
     * it, so a repeated show only changes visibility and does not add the view a second time.
     */
    private boolean attached = false;

    private View.OnClickListener confirmListener;

    public ProgressDialogView(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        initViews();
    }

    private void initViews() {
        container = LayoutInflater.from(context).inflate(R.layout.progress, null);
        // Setting any click listener makes the container clickable, which keeps taps on its
        // background from reaching the anchor beneath it.
        container.setOnClickListener(ProgressDialogClickListener.getInstance());
        confirmButton = (Button) container.findViewById(R.id.btn_confirm);
        messageView = (TextView) container.findViewById(R.id.tv_progress_msg);
        progressBar = (ProgressBar) container.findViewById(R.id.progress_bar);
        iconView = (ImageView) container.findViewById(R.id.iv_indicator_icon);
        // Lets a long message scroll inside the text view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only makes the panel invisible and leaves it attached, so the next
                // show call just makes it visible again.
                container.setVisibility(View.INVISIBLE);
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                    // Cleared after use, so a confirm after a later show does not run the old
                    // callback; callers must set the listener again for each result.
                    confirmListener = null;
                }
            }
        });
    }

    // Consumes clicks on the overlay so they do not reach the views underneath.
    static void onMaskClick(View v) {
    }


    /**
     * Puts the panel over the anchor, adding it as a child only when it is not attached yet.
     */
    private void attachToParent() {
        if (attached) {
            container.setVisibility(View.VISIBLE);

        } else if (anchor instanceof FrameLayout) {
            ((FrameLayout) anchor).addView(container);
            container.setVisibility(View.VISIBLE);
            attached = true;

        } else if (anchor.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) anchor.getParent();
            int index = parent.indexOfChild(anchor);
            // The anchor must leave its current parent before it can be added to the new frame,
            // because a view can have only one parent.
            parent.removeView(anchor);

            FrameLayout frameLayout = new FrameLayout(context);
            // The frame takes over the anchor's original layout params and its index in the
            // parent, so the surrounding layout keeps the same slot, while the anchor fills the
            // frame.
            ViewGroup.LayoutParams layoutParams = anchor.getLayoutParams();
            frameLayout.setLayoutParams(layoutParams);

            anchor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frameLayout, index, layoutParams);

            frameLayout.addView(anchor);
            // Added after the anchor so the panel draws on top of it.
            frameLayout.addView(container);
            // From here on the anchor is the wrapper frame, so hide removes the panel from it and
            // a later attach uses the FrameLayout branch instead of wrapping again.
            anchor = frameLayout;

            attached = true;
        } else {
            // With no ViewGroup parent nothing is attached and attached stays false; the calling
            // show method still updates the detached views.
            LogUtils.logError("ParentView is need!");
        }
    }


    /**
     * Detaches the panel; a wrapper FrameLayout made earlier stays in the hierarchy and becomes
     * the target of the next attach.
     */
    public void hide() {
        if (attached) {
            ((ViewGroup) anchor).removeView(container);
            attached = false;
        }
    }

    public void showLoading(String msg) {
        attachToParent();
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's space reserved in the layout.
        confirmButton.setVisibility(View.INVISIBLE);
        messageView.setText(msg);
    }


    public void showResult(String msg, boolean success) {
        attachToParent();
        progressBar.setVisibility(View.GONE);
        // A failed result shows no icon at all; showFailure is the variant that shows the failed
        // icon.
        if (!success) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.icon_success);
        }
        confirmButton.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    public void showWarning(CharSequence msg) {
        attachToParent();
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.warning_icon);
        confirmButton.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    public void showFailure(String msg) {
        attachToParent();
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.icon_failed);
        confirmButton.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    /**
     * Hides the panel but leaves it attached, so the next show call only turns visibility back on.
     */
    public void hideContent() {
        if (attached) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies only to the next confirm click, since the button clears it after calling it.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
