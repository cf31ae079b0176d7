/*
 * Describes a movement read from a "translate" element and builds a TranslateAnimation. Unlike the
 * other animation descriptions, it keeps design-time distances and converts them to device pixels
 * with ViewProtocol.scaleDimension only when the Animation is created. Because of that, the stored
 * values stay in design units across copies.
 */
package com.dortevel.menu.support.protocol.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

public class TranslateAnimationProtocol extends AnimationProtocol {
    
    /**
     * Offsets in design units from the view's own position; they are scaled only at creation time.
     */
    public int fromXDelta;
    
    public int toXDelta;
    
    public int fromYDelta;
    
    public int toYDelta;
    
    public TranslateAnimationProtocol(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        super();
        this.fromXDelta = fromXDelta;
        this.toXDelta = toXDelta;
        this.fromYDelta = fromYDelta;
        this.toYDelta = toYDelta;
    }
    
    @Override
    public AnimationProtocol copyAnimation() throws CloneNotSupportedException {
        return copy();
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
    
    public TranslateAnimationProtocol copy() throws CloneNotSupportedException {
        // Calls the base implementation directly, so the override of copyAnimation is not
        // re-entered.
        return (TranslateAnimationProtocol) super.copyAnimation();
    }
    @Override
    public Animation createAnimation() {
        // Each delta is scaled and truncated on its own, so 10 with a combined factor of 1.5
        // becomes 15; the four-argument constructor treats the results as absolute pixel offsets.
        TranslateAnimation translateAnimation = new TranslateAnimation(ViewProtocol.scaleDimension(fromXDelta), ViewProtocol.scaleDimension(toXDelta), ViewProtocol.scaleDimension(fromYDelta), ViewProtocol.scaleDimension(toYDelta));
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }
    
    public static AnimationProtocol parse(Element ele) {
        AnimationProtocol translateProtocol = null;
        // Any other element name gives null.
        if (ele.getName().equals("translate")) {
            int fromXDelta = NumberParser.toInt(ele.attributeValue("fromXDelta"));
            int toXDelta = NumberParser.toInt(ele.attributeValue("toXDelta"));
            int fromYDelta = NumberParser.toInt(ele.attributeValue("fromYDelta"));
            int toYDelta = NumberParser.toInt(ele.attributeValue("toYDelta"));
            int duration = NumberParser.toInt(ele.attributeValue("duration"));
            
            translateProtocol = new TranslateAnimationProtocol(fromXDelta, toXDelta, fromYDelta, toYDelta);
            // The duration is set after construction, since the constructor does not take it.
            translateProtocol.duration = duration;
        }
        return translateProtocol;
    }
    
}
