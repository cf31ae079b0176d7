/*
 * Describes a fade animation read from an "alpha" element and builds the matching AlphaAnimation.
 * Copying goes through the base class's field clone, which is enough here since every field is a
 * primitive.
 */
package com.dortevel.menu.support.protocol.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dortevel.menu.lib.utils.common.NumberParser;

import org.dom4j.Element;

public class AlphaAnimationProtocol extends AnimationProtocol {
    
    public float fromAlpha;
    
    public float toAlpha;
    
    public AlphaAnimationProtocol(float fromAlpha, float toAlpha) {
        super();
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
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
    
    public AlphaAnimationProtocol copy() throws CloneNotSupportedException {
        // Calls the base implementation explicitly; calling copyAnimation here would go through
        // the override back into copy and recurse.
        return (AlphaAnimationProtocol) super.copyAnimation();
    }
    @Override
    public Animation createAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        // The duration is passed on as milliseconds.
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }
    
    public static AnimationProtocol parse(Element ele) {
        AnimationProtocol alphaProtocol = null;
        // Any other element name gives null; alpha values are floats, so fromAlpha 1 and toAlpha 0
        // fade a view out.
        if (ele.getName().equals("alpha")) {
            float fromAlpha = NumberParser.toFloat(ele.attributeValue("fromAlpha"));
            float toAlpha = NumberParser.toFloat(ele.attributeValue("toAlpha"));
            int duration = NumberParser.toInt(ele.attributeValue("duration"));
            alphaProtocol = new AlphaAnimationProtocol(fromAlpha, toAlpha);
            alphaProtocol.duration = duration;
        }
        return alphaProtocol;
    }
    
}
