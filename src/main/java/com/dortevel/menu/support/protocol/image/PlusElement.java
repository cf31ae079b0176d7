/*
 * Draws an add slot: a dotted-outline frame with a plus icon centered in it. Instances come either
 * from fromXml, which leaves page null, or from the DishPage constructor, which records the owning
 * page; every copy path runs through copyPlus.
 */
package com.dortevel.menu.support.protocol.image;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.page.DishPage;

import org.dom4j.Element;

public class PlusElement extends MaskedItem{

    public PlusElement(){}
    
    public static PlusElement fromXml(Element itemNode) {
        PlusElement plus = new PlusElement();
        plus.parseAttributes(itemNode);
        return plus;
    }

    /**
     * 创建控件
     */
    @Override
    public View createView(Context context, float ratio) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundResource(R.drawable.bg_dotted_line);
        
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.plus_selector);
        
        // Plus icon is a square of 50 scaled units times ratio; e.g. if scaleDimension(50) is 100
        // and ratio is 0.5, it is 50 pixels wide.
        int w = (int)(scaleDimension(50) * ratio);
        int h = (int)(scaleDimension(50) * ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        layout.addView(imageView, params);
        
        return layout;
    }
    

    /**
     * 数据复制
     */
    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return copyPlus();
    }

    @Override
    public MaskedItem copyMasked() throws CloneNotSupportedException {
        return copyPlus();
    }

    /**
     * Calls the superclass copyMasked rather than this class's, which would recurse back here; the
     * cast succeeds only if that copy keeps the runtime class.
     */
    public PlusElement copyPlus() throws CloneNotSupportedException {
        return (PlusElement) super.copyMasked();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyPlus();
    }

    public DishPage page;

    public PlusElement(DishPage page) {
        this.page = page;
    }

}
