/*
 * A non-focusable popup of fixed width and wrap-content height that can be dismissed by touches
 * outside it; the transparent background lets the content view's own background show.
 */
package com.dortevel.menu.support.view.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class SpinnerPopupWindow extends PopupWindow
{
    public SpinnerPopupWindow(Context context, View contentView, int width)
    {
        super(context);
        setContentView(contentView);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        update();
    }
}
