/*
 * A TextView that, at construction, colours one character range of its XML text with a highlight
 * colour read from styled attributes.
 */
package com.dortevel.menu.support.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dortevel.menu.MenuR;

/**
 * 富文本控件，将startIndex到endIndex（不含）之间的文字设置为高亮颜色
 */
public class RichTextView extends TextView
{
    public RichTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, MenuR.ViewStyleables.RichText);
        int startIndex = arr.getInteger(0, 0);
        int endIndex = arr.getInteger(1, 0);
        int highlightColor = arr.getColor(2, Color.BLACK);
        arr.recycle();
        applySpan(startIndex, endIndex, highlightColor);
    }

    private void applySpan(int startIndex, int endIndex, int highlightColor)
    {
        String text = getText().toString();
        // Clamping and the checks below leave the text unchanged when the range cannot apply: text
        // "Hello" with start 1 and end 10 gets end 5 and colours "ello", while empty text returns
        // at once because start exceeds -1.
        endIndex = Math.min(endIndex, text.length());
        if (startIndex > text.length() - 1 || endIndex < 0 || startIndex > endIndex)
        {
            return;
        }
        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new ForegroundColorSpan(highlightColor), startIndex, endIndex, 0);
        setText(spannableText);
    }
}
