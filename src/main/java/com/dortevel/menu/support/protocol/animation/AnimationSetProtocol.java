/*
 * Groups animation descriptions read from a Set element and turns them into one Android
 * AnimationSet. parse reads the set's duration and hands each child element to
 * AnimationProtocol.parseAnimation. createAnimationSet builds each child's Animation in list
 * order. copy gives the copy a fresh list filled with copies of every child, so a copied set can
 * be changed without touching the original.
 */
package com.dortevel.menu.support.protocol.animation;

import android.view.animation.AnimationSet;

import com.dortevel.menu.lib.utils.common.NumberParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class AnimationSetProtocol extends AnimationProtocol {
    
    /**
     * Child descriptions in element order; copy replaces this with a new list.
     */
    public ArrayList<AnimationProtocol> animations = new ArrayList<AnimationProtocol>();
    
    public AnimationSetProtocol() {
        super();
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
    
    public AnimationSetProtocol copy() throws CloneNotSupportedException {
        // The cloned object shares the original's list until the next line replaces it; without
        // that, adding to the copy would change the original.
        AnimationSetProtocol protocol = (AnimationSetProtocol) super.copyAnimation();
        protocol.animations = new ArrayList<AnimationProtocol>();
        for (AnimationProtocol animationProtocol : animations) {
            // copyAnimation is overridden by each subclass, so every entry is copied as its own
            // type.
            protocol.animations.add(animationProtocol.copyAnimation());
        }
        return protocol;
    }
    
    /**
     * Every child element goes through parseAnimation; an element with an unrecognized name is
     * skipped, so the list holds no null entry.
     */
    public static AnimationSetProtocol parse(Element ele) {
        AnimationSetProtocol animationSetProtocol = new AnimationSetProtocol();
        // Stored in the inherited field; createAnimationSet passes only each child's own duration
        // to Android.
        animationSetProtocol.duration = NumberParser.toInt(ele.attributeValue("duration"));
        // 对伸缩，移动，透明，旋转四种动画附值
        Iterator<?> animationIterator = ele.elementIterator();
        while (animationIterator.hasNext()) {
            Element animationEle = (Element) animationIterator.next();
            AnimationProtocol animation = AnimationProtocol.parseAnimation(animationEle);
            if (animation != null) {
                animationSetProtocol.animations.add(animation);
            }
        }
        
        return animationSetProtocol;
    }
    
    public AnimationSet createAnimationSet() {
        // true makes the children share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        for (AnimationProtocol animation : animations) {
            // Null entries are skipped when building as well.
            if (animation != null) {
                animationSet.addAnimation(animation.createAnimation());
            }
        }
        return animationSet;
    }
    
}
