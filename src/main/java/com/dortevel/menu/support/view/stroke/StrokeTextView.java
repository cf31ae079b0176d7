/*
 * Draws outlined text by stacking an inner TextView, painted with a stroke style, beneath the
 * outer TextView's normal text. Gravity, padding, size, typeface and layout params are copied to
 * the inner view, and its text is copied from the outer view during onMeasure. Both views are then
 * measured, laid out and drawn with the same specs and bounds, inner first.
 */
package com.dortevel.menu.support.view.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.menu.MenuR;

/**
 * 描边效果的TextView
 */
public class StrokeTextView extends TextView
{

    private TextView innerText = null;
    /**
     * -1 is opaque white as an ARGB int; only the two-argument constructor reads the styled
     * colour.
     */
    private int strokeColor = -1;

    public StrokeTextView(Context context)
    {
        super(context);
        innerText = new TextView(context);
        applyStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        innerText = new TextView(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, MenuR.ViewStyleables.StrokeTextView);
        strokeColor = a.getColor(0, -1);
        a.recycle();
        applyStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        innerText = new TextView(context, attrs, defStyle);
        applyStroke();
    }

    @Override
    public void setGravity(int gravity)
    {
        super.setGravity(gravity);
        // Guards calls made by the superclass constructor, which run before innerText is assigned.
        if (innerText != null)
        {
            innerText.setGravity(gravity);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);
        if (innerText != null)
        {
            innerText.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setTextSize(float size)
    {
        super.setTextSize(size);
        innerText.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf)
    {
        super.setTypeface(tf);
        if (innerText != null)
        {
            innerText.setTypeface(tf);
        }
    }

    public void applyStroke()
    {
        // Stroke width is 4 pixels, and the inner text colour becomes the stroke colour.
        TextPaint tp = innerText.getPaint();
        tp.setStrokeWidth(4);
        tp.setStyle(Paint.Style.STROKE);
        innerText.setTextColor(strokeColor);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        innerText.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        CharSequence text = innerText.getText();
        // There is no text listener here, so the copy happens before measuring; both views then
        // measure the same text.
        if (null == text || !text.equals(this.getText()))
        {
            innerText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        innerText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        innerText.layout(left, top, right, bottom);
    }

    protected void onDraw(Canvas canvas)
    {
        // Inner outline first, then the outer fill on top.
        innerText.draw(canvas);
        super.onDraw(canvas);
    }
}
