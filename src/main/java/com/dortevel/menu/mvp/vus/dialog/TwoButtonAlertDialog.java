/*
 * Builds a dialog overlay from dlg_alert with a title bar, a content text and optional cancel and
 * confirm buttons. The setters write straight into the bound views. Each show method makes its
 * button visible, subscribes the given callback to that button's clicks and adjusts the gap to the
 * left of confirm. The title bar's close control dismisses the overlay without reaching either
 * button callback.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.effects.EffectsType;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.DialogTitleBar;

/**
 * 对话框：两个按钮。
 * <p>
 * 两边按钮是可选的。
 */
public class TwoButtonAlertDialog extends BaseOverlayView {
    private TextView contentView;

    /**
     * Both buttons sit in a LinearLayout, as the casts of confirm's layout params require. The
     * code sets spacing only through confirm's left margin.
     */
    private Button cancelButton;
    private Button confirmButton;
    private DialogTitleBar titleBar;

    public TwoButtonAlertDialog(OverlayHost host) {
        super(host);
    }

    /**
     * Draws the icon above the content text. A 0 for the other sides means no drawable there.
     */
    public void setContentIcon(int iconId) {
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
    }

    public void setTitleRes(int titleId) {
        titleBar.setTitle(titleId);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * bg goes to setBackgroundColor, so it must be a color value, not a color resource id.
     */
    public void setTitleBackground(int bg) {
        titleBar.setBackgroundColor(bg);
    }

    public void setTitleStyle(int style) {
        titleBar.setStyle(style);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    /**
     * Shows the confirm button. Its left margin depends on whether the cancel button is already
     * visible: 14 scaled units when both buttons show, none when confirm stands alone.
     */
    public void showConfirmButton(final ValueCallback<Void> onClickListener) {
        confirmButton.setVisibility(View.VISIBLE);

        // This tests GONE, not VISIBLE, so a cancel button left INVISIBLE still counts as present
        // and keeps the 14-unit gap.
        if (cancelButton.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
            params.setMargins(AutoLayoutUtils.scaleSize(14), 0, 0, 0);
        }

        // Each click emission goes to onClickListener.accept. The Subscription returned by
        // subscribe is not kept.
        ViewClicks.clicks(confirmButton).subscribe(onClickListener::accept);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    /**
     * Shows the cancel button. This sets the confirm button's margin, not cancel's, because the
     * gap sits to the left of confirm. The spacing is right whichever show method is called first.
     */
    public void showCancelButton(final ValueCallback<Void> onClickListener) {
        cancelButton.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
        // Example: if showConfirmButton ran first while cancel was still GONE, the margin is 0.
        // This line raises it to scaleSize(14) once cancel appears.
        params.setMargins(AutoLayoutUtils.scaleSize(14), 0, 0, 0);

        ViewClicks.clicks(cancelButton).subscribe(onClickListener::accept);
    }

    /**
     * The fields are bound only here, so every setter must be called after inflation.
     */
    @Override public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // Both are BaseOverlayView settings: the overlay is centered in its host and uses the
        // Shake effect.
        setGravity(Gravity.CENTER);
        setEffect(EffectsType.Shake);

        // With a non-null parent and no attachToRoot flag, LayoutInflater attaches the layout to
        // parent and returns parent. The lookups in bindViews therefore search the parent's whole
        // tree.
        View root = inflater.inflate(R.layout.dlg_alert, parent);
        bindViews(root);
    }

    private void bindViews(View root) {
        titleBar = (DialogTitleBar)root.findViewById(R.id.dialog_title_bar);
        // Only this title bar control closes the dialog here. Neither button dismisses it unless
        // its callback does.
        titleBar.setOnCloseListener(this::onCloseClick);
        cancelButton = (Button)root.findViewById(R.id.btn_cancel);
        confirmButton = (Button)root.findViewById(R.id.btn_confirm);
        contentView = (TextView)root.findViewById(R.id.tv_content);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
