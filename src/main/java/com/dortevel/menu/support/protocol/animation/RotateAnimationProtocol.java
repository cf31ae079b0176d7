/*
 * Describes a rotation read from a "rotate" element and builds a RotateAnimation; copy and clone
 * go through the base class's field copy, as for the other animation descriptions.
 */
package com.dortevel.menu.support.protocol.animation;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.dortevel.menu.lib.utils.common.NumberParser;

import org.dom4j.Element;

public class RotateAnimationProtocol extends AnimationProtocol {
    
    /**
     * Angles in degrees; parse reads them as whole numbers and widens them to float.
     */
    public float fromDegrees;
    
    public float toDegrees;
    
    /**
     * Pivot point in pixels, given to the four-argument RotateAnimation constructor, which treats
     * it as absolute coordinates; it is not passed through scaleDimension.
     */
    public float pivotX;
    
    public float pivotY;
    
    public RotateAnimationProtocol(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        super();
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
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
    
    public RotateAnimationProtocol copy() throws CloneNotSupportedException {
        // Calls the base implementation directly, so the override of copyAnimation is not
        // re-entered.
        return (RotateAnimationProtocol) super.copyAnimation();
    }
    @Override
    public Animation createAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        // The duration is passed on as milliseconds.
        rotateAnimation.setDuration(duration);
        return rotateAnimation;
    }
    
    public static AnimationProtocol parse(Element ele) {
        AnimationProtocol rotateProtocol = null;
        if (ele.getName().equals("rotate")) {
            // Degrees are read with toInt and pivots with toFloat, then all four go to the
            // constructor as floats.
            int fromDegrees = NumberParser.toInt(ele.attributeValue("fromDegrees"));
            int toDegrees = NumberParser.toInt(ele.attributeValue("toDegrees"));
            float pivotX = NumberParser.toFloat(ele.attributeValue("pivotX"));
            float pivotY = NumberParser.toFloat(ele.attributeValue("pivotY"));
            int duration = NumberParser.toInt(ele.attributeValue("duration"));
            rotateProtocol = new RotateAnimationProtocol(fromDegrees, toDegrees, pivotX, pivotY);
            rotateProtocol.duration = duration;
        }
        return rotateProtocol;
    }
}
