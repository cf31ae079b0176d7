/*
 * Draws outlined text by pairing the EditText with an inner EditText whose paint strokes the
 * glyphs. Padding, gravity, size, typeface, single-line mode and layout params set on the outer
 * view are copied to the inner one, and its text is kept equal through a TextWatcher and a check
 * in onMeasure. The inner view is measured, laid out and drawn with the outer view's specs and
 * bounds, and drawn first so the filled text sits on top of the outline.
 */
package com.dortevel.menu.support.view.stroke;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortevel.menu.MenuR;

/**
 * 自定义描边效果的EditText
 */
public class StrokeEditText extends EditText
{
    private EditText innerEdit = null;
    /**
     * -1 is opaque white as an ARGB int; only the two-argument constructor replaces it with the
     * styled attribute.
     */
    private int strokeColor = -1;

    public StrokeEditText(Context context)
    {
        super(context);
        // The inner background is cleared so drawing it inside onDraw does not paint over the
        // outer view's background.
        innerEdit = new EditText(context);
        innerEdit.setBackgroundColor(Color.TRANSPARENT);
        applyStroke();
    }

    public StrokeEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        innerEdit = new EditText(context, attrs);
        innerEdit.setBackgroundColor(Color.TRANSPARENT);
        TypedArray a = context.obtainStyledAttributes(attrs, MenuR.ViewStyleables.StrokeTextView);
        strokeColor = a.getColor(0, -1);
        a.recycle();
        applyStroke();
    }

    public StrokeEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        innerEdit = new EditText(context, attrs, defStyle);
        innerEdit.setBackgroundColor(Color.TRANSPARENT);
        applyStroke();
    }

    @Override
    public void setSingleLine()
    {
        super.setSingleLine();
        // innerEdit is still null while the superclass constructor runs, and setters called from
        // there reach this override; the check skips the copy then.
        if (innerEdit != null)
        {
            innerEdit.setSingleLine();
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);
        if (innerEdit != null)
        {
            innerEdit.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setGravity(int gravity)
    {
        super.setGravity(gravity);
        if (innerEdit != null)
        {
            innerEdit.setGravity(gravity);
        }
    }

    @Override
    public void setTextSize(float size)
    {
        super.setTextSize(size);
        innerEdit.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf)
    {
        super.setTypeface(tf);
        if (innerEdit != null)
        {
            innerEdit.setTypeface(tf);
        }
    }

    public void applyStroke()
    {
        // Stroke width 4 is in pixels, and the stroke colour becomes the inner text colour, so the
        // inner view contributes only the outline.
        TextPaint tp = innerEdit.getPaint();
        tp.setStrokeWidth(4);
        tp.setStyle(Paint.Style.STROKE);
        innerEdit.setTextColor(strokeColor);

        // Copies the whole text on every change; each call of applyStroke registers one more
        // watcher.
        addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                innerEdit.setText(getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        innerEdit.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Same specs, so the inner text wraps and sizes like the outer text.
        innerEdit.measure(widthMeasureSpec, heightMeasureSpec);

        Editable text = innerEdit.getText();
        // Resyncs when the inner text differs, such as text set before the watcher was attached;
        // postInvalidate then schedules a redraw.
        if (null == text || !text.equals(this.getText()))
        {
            innerEdit.setText(getText());
            postInvalidate();
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the inner view the outer view's bounds so the two texts overlap.
        innerEdit.layout(left, top, right, bottom);
    }

    protected void onDraw(Canvas canvas)
    {
        // Order matters: the outline drawn first ends up beneath the outer view's fill text.
        innerEdit.draw(canvas);
        super.onDraw(canvas);
    }
}
