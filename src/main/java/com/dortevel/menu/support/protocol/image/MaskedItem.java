/*
 * Generic image element carrying a masked flag, read from the "mask" XML attribute. copy and clone
 * both go through copyMasked, the covariant hook that subclasses such as LabelTag override.
 * createView returns an ImageView for editing styled by applyBackground. createDisplayView returns
 * one for display styled by applyBackgroundColor, with its animation started if one is set.
 */
package com.dortevel.menu.support.protocol.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

/**
 * 遮罩元素
 */
public class MaskedItem extends ViewProtocol implements Cloneable
{
    // for override
    @Override public ViewProtocol copy() throws CloneNotSupportedException { return copyMasked(); }
    /**
     * Routes through copyMasked, so a subclass that overrides copyMasked controls what clone returns.
     */
    @Override public Object clone() throws CloneNotSupportedException { return copyMasked(); }

    /**
     * 属性：mask
     * 是否遮罩
     */
    public boolean masked = false;

    public View createView(Context context, float scale) {
        ImageView view = new ImageView(context);
        applyBackground(context, view);
        return view;
    }

    public View createDisplayView(Context context, float scale) {
        ImageView view = new ImageView(context);
        applyBackgroundColor(context, view);
        // The animation starts as soon as the view is created, before it is attached to any
        // parent.
        if (this.animation != null) view.startAnimation(this.animation.createAnimation());
        return view;
    }

    public static MaskedItem fromXml(Element node) {
        MaskedItem item = new MaskedItem();
        item.parseAttributes(node);
        item.masked = parseBoolean(node.attributeValue("mask"));
        return item;
    }

    // for covariance
    public MaskedItem copyMasked() throws CloneNotSupportedException { return (MaskedItem)super.copy(); }
}
