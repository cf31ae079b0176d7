/*
 * Builds styled text for Android text views. Each method copies a String into a new
 * SpannableString and attaches one style span covering startIndex inclusive to endIndex exclusive.
 * Every method first checks the text and range, and returns null instead of throwing when the
 * check fails. Each method takes a plain String, so calls cannot be chained to stack styles, and
 * turning a result back into a String drops its span.
 */
package com.dortevel.menu.lib.utils.common;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

/**
 * 复杂文本样式设置工具类
 */
public class SpanTextHelper {

    /**
     * Private because the class holds only static methods.
     */
    private SpanTextHelper() {
    }
    
    /**
     * 设置文字大小
     */
    public static SpannableString absoluteSizeSpan(String text, int startIndex,
            int endIndex, int pixel) {
        // Rejects null or empty text, a size of zero or less, and any range that is not a
        // non-empty slice of the text. For example, on "abc" the range (0,3) passes, while (2,2),
        // (-1,1) and (0,4) each return null.
        if (TextUtils.isEmpty(text) || pixel <= 0 || startIndex >= endIndex
                || startIndex < 0 || endIndex > text.length()) {
            return null;
        }
        // A SpannableString's text is fixed, so SPAN_INCLUSIVE_EXCLUSIVE only matters once the
        // span is copied into editable text: there, text typed at startIndex takes the style and
        // text typed at endIndex does not.
        SpannableString span = new SpannableString(text);
        // The size is in raw pixels. For example, ("Total 99", 6, 8, 48) draws "99" at 48 px and
        // leaves "Total " unchanged.
        span.setSpan(new AbsoluteSizeSpan(pixel), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    
    /**
     * 下标
     */
    public static SpannableString subscriptSpan(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        // Lowers the baseline without changing the size: for "H2O" with (1,2), only the "2" drops.
        span.setSpan(new SubscriptSpan(), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    
    /**
     * 上标
     */
    public static SpannableString superscriptSpan(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        // Raises the baseline: for "x2" with (1,2), the "2" moves up.
        span.setSpan(new SuperscriptSpan(), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    
    /**
     * 删除线
     */
    public static SpannableString strikethroughSpan(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new StrikethroughSpan(), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 下划线
     */
    public static SpannableString underlineSpan(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new UnderlineSpan(), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    
    /**
     * 粗体
     */
    public static SpannableString boldSpan(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        // The bold, italic and bold-italic methods differ only in the Typeface style constant
        // passed here.
        span.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    
    /**
     * 斜体
     */
    public static SpannableString italicSpan(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.ITALIC), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 既粗体又斜体
     */
    public static SpannableString boldItalicSpan(String text, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 前景色
     */
    public static SpannableString foregroundColorSpan(String text, int startIndex,
            int endIndex, int foregroundColor) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        // foregroundColor is an ARGB value, not a resource id; for example, 0xFFFF0000 is opaque
        // red. A color resource must first be resolved with ResourceUtils.getColor.
        span.setSpan(new ForegroundColorSpan(foregroundColor), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 背景色
     */
    public static SpannableString backgroundColorSpan(String text, int startIndex, int endIndex,
            int backgroundColor) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        // Fills behind the range only, and takes an ARGB value by the same rule as
        // foregroundColorSpan.
        span.setSpan(new BackgroundColorSpan(backgroundColor), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * URL
     */
    public static SpannableString urlSpan(String text, int startIndex, int endIndex, String url) {
        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        // URLSpan draws the range as a link. A tap opens url only when the TextView uses a link
        // movement method such as LinkMovementMethod.
        span.setSpan(new URLSpan(url), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 图片
     */
    public static SpannableString imageSpan(String text, int startIndex,
            int endIndex, Drawable drawable) {

        if (TextUtils.isEmpty(text) || startIndex < 0 || endIndex > text.length()
                || startIndex >= endIndex) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        // The drawable is drawn in place of the characters in the range, at its bounds. A drawable
        // with empty bounds takes no space, so call setBounds first.
        span.setSpan(new ImageSpan(drawable), startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}
