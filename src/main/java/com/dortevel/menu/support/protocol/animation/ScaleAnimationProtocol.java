/*
 * Describes a scale animation read from a "scale" element and builds a ScaleAnimation, whose
 * four-argument form scales around the view's top-left corner. The four factors are held as ints,
 * so parse reads them with NumberParser.toInt. Copying uses the base class's field copy, as for
 * the other animation descriptions.
 */
package com.dortevel.menu.support.protocol.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

public class ScaleAnimationProtocol extends AnimationProtocol {
    
    /**
     * Whole-number factors, where 1 is the original size and 2 is double.
     */
    public int fromXScale;
    
    public int toXScale;
    
    public int fromYScale;
    
    public int toYScale;
    
    public ScaleAnimationProtocol(int fromXScale, int toXScale, int fromYScale, int toYScale) {
        super();
        this.fromXScale = fromXScale;
        this.toXScale = toXScale;
        this.fromYScale = fromYScale;
        this.toYScale = toYScale;
    }
    
    /*
     * From the superclass
     */
    @Override
    public AnimationProtocol copyAnimation() throws CloneNotSupportedException {
        return copy();
    }
    
    /*
     * From the superclass
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
    
    public ScaleAnimationProtocol copy() throws CloneNotSupportedException {
        // Calls the base implementation directly, so the override of copyAnimation is not
        // re-entered.
        return (ScaleAnimationProtocol) super.copyAnimation();
    }
    @Override
    public Animation createAnimation() {
        // Scale factors are unitless, so they are passed as they are, without density scaling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, toXScale, fromYScale,
                                                           toYScale);
        // The duration is in milliseconds; factors 1 to 2 over 500 double the size within half a
        // second.
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }
    
    public static AnimationProtocol parse(Element ele) {
        AnimationProtocol scaleProtocol = null;
        // Any other element name gives null.
        if (ele.getName().equals("scale")) {
            int fromXScale = NumberParser.toInt(ele.attributeValue("fromXScale"));
            int toXScale = NumberParser.toInt(ele.attributeValue("toXScale"));
            int fromYScale = NumberParser.toInt(ele.attributeValue("fromYScale"));
            int toYScale = NumberParser.toInt(ele.attributeValue("toYScale"));
            int duration = NumberParser.toInt(ele.attributeValue("duration"));
            
            scaleProtocol = new ScaleAnimationProtocol(fromXScale, toXScale, fromYScale, toYScale);
            scaleProtocol.duration = duration;
        }
        return scaleProtocol;
    }
    
}
