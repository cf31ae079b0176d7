/*
 * Holds the layout settings for one UI component, read from a dom4j element, and turns them into
 * Android layout parameters, backgrounds and visibility. parseAttributes fills the fields from
 * attributes and hands optional Set and Shape child elements to AnimationSetProtocol and Shape.
 * The apply methods and the create…LayoutParams methods then read those fields, and design-time
 * sizes pass through scaleDimension and a caller-supplied ratio. parseAttributes must run before
 * the apply methods, because visibility stays null until then. copy clones the object and gives
 * the clone its own animation and shape.
 */
package com.dortevel.menu.support.protocol;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.support.image.ImageLoader;
import com.dortevel.menu.support.protocol.animation.AnimationSetProtocol;
import com.dortevel.menu.support.protocol.shape.Shape;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * UI组件布局的协议
 */
public abstract class ViewProtocol implements Cloneable {
    
    /**
     * Either a color string starting with '#' or a value handed to ImageLoader; parseAttributes
     * replaces it with the attribute value, which is null when the attribute is absent.
     */
    public String background = "";
    
    public ZimeGravity gravity = ZimeGravity.LEFT;
    
    public ZimeGravity layoutGravity = ZimeGravity.LEFT;
    
    public String orientation = "";
    
    /**
     * A design-time size, or one of the LayoutParams size constants, which the create methods pass
     * through unscaled.
     */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    
    /**
     * Design-time offsets, scaled the same way as width and height when layout parameters are
     * built.
     */
    public int marginLeft = 0;
    
    public int marginTop = 0;
    
    /**
     * Null until parseAttributes runs; both apply methods dereference it.
     */
    public ZimeVisibility visibility;
    
    public AnimationSetProtocol animation;
    
    public Shape shape;
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so a clone also duplicates animation and shape.
        return copy();
    }
    
    public void parseAttributes(Element ele) {
        background = ele.attributeValue("background");
        // A parsed result of 0 keeps the current value, so width or height 0 leaves the
        // WRAP_CONTENT default in place.
        int tempWidth = NumberParser.toInt(ele.attributeValue("width"));
        int tempHeight = NumberParser.toInt(ele.attributeValue("height"));
        if (tempWidth != 0) {
            width = tempWidth;
        }
        if (tempHeight != 0) {
            height = tempHeight;
        }
        // Margins, gravities, orientation and visibility are assigned on every call, replacing
        // earlier values.
        marginLeft = NumberParser.toInt(ele.attributeValue("marginLeft"));
        marginTop = NumberParser.toInt(ele.attributeValue("marginTop"));
        gravity = ZimeGravity.parse(ele.attributeValue("gravity"));
        layoutGravity = ZimeGravity.parse(ele.attributeValue("layout_gravity"));
        orientation = ele.attributeValue("orientation");
        visibility = ZimeVisibility.parse(ele.attributeValue("visibility"));
        
        // Only children named Set or Shape are read; if several share a name, the last one wins.
        Iterator<?> iterator = ele.elementIterator();
        while (iterator.hasNext()) {
            Element childEle = (Element) iterator.next();
            if (childEle.getName().equals("Set")) {
                this.animation = AnimationSetProtocol.parse(childEle);
            } else if (childEle.getName().equals("Shape")) {
                this.shape = Shape.parse(childEle);
            }
        }
    }
    
    /**
     * 配置布局方向
     * 
     */
    public void applyOrientation(LinearLayout container) {
        // Any other value, null included, leaves the container's orientation unchanged.
        if ("vertical".equals(orientation)) {
            container.setOrientation(LinearLayout.VERTICAL);
        } else if ("horizontal".equals(orientation)) {
            container.setOrientation(LinearLayout.HORIZONTAL);
        }
    }
    
    /**
     * 配置UI组件的背景
     * 
     */
    public void applyBackground(Context context, View componentView) {
        // Visibility is applied on every call, before the background.
        visibility.setVisibity(componentView);
        // A shape takes precedence over the background string.
        if (shape != null) {
            componentView.setBackgroundDrawable(shape.toDrawable());
        } else {
            if (!TextUtils.isEmpty(background)) {
                // For example '#FF0000' is parsed as a color; any other non-empty value goes to
                // the image loader.
                if (background.startsWith("#")) {
                    componentView.setBackgroundColor(Color.parseColor(background));
                } else {
                    ImageLoader.showTemplateBackground(context, background, componentView);
                }
            } else {
                // 在没有配置背景图片的情况下，显示虚线背景
                componentView.setBackgroundResource(R.drawable.bg_dotted_line);
            }
        }
    }
    
    /**
     * 配置UI组件的背景颜色
     * 
     */
    public void applyBackgroundColor(Context context, View componentView) {
        // Differs from applyBackground only when no background is set: here that case gives a
        // transparent background.
        visibility.setVisibity(componentView);
        if (shape != null) {
            componentView.setBackgroundDrawable(shape.toDrawable());
        } else {
            if (!TextUtils.isEmpty(background)) {
                if (background.startsWith("#")) {
                    componentView.setBackgroundColor(Color.parseColor(background));
                } else {
                    ImageLoader.showTemplateBackground(context, background, componentView);
                }
            } else {
                // 在没有配置背景的情况下，使用透明背景
                componentView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    
    /**
     * 由UI控件的布局协议创建对应的Android布局属性，此布局属性类型为FrameLayout
     * 
     */
    public FrameLayout.LayoutParams createFrameLayoutParams(float ratio) {
        
        // If density times Global.ratio is 2 and ratio is 0.5, width 100 becomes 100*2*0.5 = 100;
        // a result truncated to 0 is raised to 1 pixel.
        int layoutWidth = width;
        if (!isSpecialSize(width)) {
            layoutWidth = (int) (scaleDimension(width) * ratio);
            if (layoutWidth == 0) { // 这种情况一般不可能发生
                layoutWidth = 1;
            }
        }
        int layoutHeight = height;
        if (!isSpecialSize(height)) {
            layoutHeight = (int) (scaleDimension(height) * ratio);
            if (layoutHeight == 0) { // 这种情况一般不可能发生
                layoutHeight = 1;
            }
        }
        
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
        // Margins are scaled the same way but not raised, so they may end up 0.
        frameLayoutParams.leftMargin = (int) (scaleDimension(marginLeft) * ratio);
        frameLayoutParams.topMargin = (int) (scaleDimension(marginTop) * ratio);
        frameLayoutParams.gravity = layoutGravity.toGravity();
        return frameLayoutParams;
    }
    
    // 判断当前的布局属性是否配置为填充或者是内容包裹，如果是返回true
    private boolean isSpecialSize(int param) {
        // FILL_PARENT has the same value as MATCH_PARENT, so either fill constant counts as
        // special.
        return (param == ViewGroup.LayoutParams.WRAP_CONTENT) || (param == ViewGroup.LayoutParams.FILL_PARENT);
    }
    
    /**
     * 由UI控件的布局协议创建对应的Android布局属性，此布局属性类型为LinearLayout
     * 
     */
    public LinearLayout.LayoutParams createLinearLayoutParams(float ratio) {
        
        // Same scaling as the FrameLayout variant, except that a result of 0 is kept rather than
        // raised to 1.
        int layoutWidth = width;
        if (!isSpecialSize(width)) {
            layoutWidth = (int) (scaleDimension(width) * ratio);
        }
        int layoutHeight = height;
        if (!isSpecialSize(height)) {
            layoutHeight = (int) (scaleDimension(height) * ratio);
        }
        
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        linearLayoutParams.leftMargin = (int) (scaleDimension(marginLeft) * ratio);
        linearLayoutParams.topMargin = (int) (scaleDimension(marginTop) * ratio);
        linearLayoutParams.gravity = layoutGravity.toGravity();
        return linearLayoutParams;
    }
    
    /**
     * 复制方法
     * 
     * @return
     * @throws CloneNotSupportedException
     */
    public ViewProtocol copy() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; the animation and shape are then replaced with
        // their own copies, so editing them on the copy does not reach the original.
        ViewProtocol protocol = (ViewProtocol) super.clone();
        if (protocol.animation != null) {
            protocol.animation = protocol.animation.copy();
        }
        if (protocol.shape != null) {
            protocol.shape = protocol.shape.copy();
        }
        return protocol;
    }
    
    /**
     * 把工具中设置的尺寸转换为设备上的尺寸。
     * 这里的尺寸是UI组件宽高、文字大小、margin等和尺寸相关的属性
     * 
     * @param dimension 设计时的尺寸
     * @return 实际设备上的尺寸
     */
    public static int scaleDimension(int dimension) {
        // Multiplies by both global factors and truncates toward zero; 15 with a combined factor
        // of 1.5 gives 22.
        return (int) (dimension * Global.density * Global.ratio);
    }
    
    /**
     * Only the exact lowercase "true" gives true; null and "TRUE" give false.
     */
    public static boolean parseBoolean(String booleanStr) {
        return "true".equals(booleanStr);
    }
}
