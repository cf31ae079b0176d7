/*
 * Draws a battery sized from the view at each draw: the body outline, a solid cap, then a charge
 * bar whose length follows setPercent. The charge is clamped to 0..1 and starts full. One fill
 * paint serves both the cap and the charge, so its colour is set before each.
 */
package com.dortevel.menu.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery icon: an outlined body with a cap on the right, filled from the left in proportion to
 * the charge. Below 20% the fill turns red.
 */
public class BatteryView extends View {
    private float percent = 1f;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BatteryView(Context context) {
        super(context);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param percent the charge, from 0 (empty) to 1 (full); values outside are limited to it
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until the view has room inside its padding.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Stroke and shapes scale with the view's size; a 120 x 40 view without padding gets a 4
        // px stroke and a 10 px cap.
        float stroke = Math.max(1f, height / 10f);
        outlinePaint.setStrokeWidth(stroke);
        float capWidth = width / 12f;
        // The outline is inset half a stroke because a stroke is centred on the rectangle's edge;
        // in the example the body runs from 2 to 108 across.
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        float right = getPaddingLeft() + width - capWidth - stroke / 2;
        float bottom = getPaddingTop() + height - stroke / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRect(rect, outlinePaint);

        // cap
        fillPaint.setColor(outlinePaint.getColor());
        // The cap starts at the outer edge of the body's stroke and covers the middle half of the
        // height.
        rect.set(right + stroke / 2, top + height / 4, getPaddingLeft() + width, bottom - height / 4);
        canvas.drawRect(rect, fillPaint);

        // charge
        float inset = stroke * 1.5f;
        // The charge sits 1.5 strokes inside the outline: in the example it is 108 - 2 - 12 = 94
        // px when full and 47 px at 0.5.
        float fullWidth = right - left - 2 * inset;
        // A charge of exactly 0.2 is still drawn white.
        fillPaint.setColor(percent < 0.2f ? Color.RED : Color.WHITE);
        rect.set(left + inset, top + inset, left + inset + fullWidth * percent, bottom - inset);
        canvas.drawRect(rect, fillPaint);
    }
}
