/*
 * Base type for animation descriptions: holds the shared duration, provides the field-copy used by
 * every subclass, and sends an element to the subclass parser that matches its name.
 */
package com.dortevel.menu.support.protocol.animation;

import android.view.animation.Animation;

import org.dom4j.Element;

public class AnimationProtocol implements Cloneable {
    public int duration;
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone and copyAnimation work as a pair; subclasses override both to reach their typed
        // copy, which calls this class's copyAnimation for the raw field copy.
        return copyAnimation();
    }
    
    public AnimationProtocol copyAnimation() throws CloneNotSupportedException {
        return (AnimationProtocol) super.clone();
    }
    
    public Animation createAnimation() {
        // The base returns null; only subclasses build an Animation.
        return null;
    }
    
    public static AnimationProtocol parseAnimation(Element ele) {
        // Names other than the four listed give null, so a nested set element is not parsed here.
        AnimationProtocol animationProtocol = null;
        if (ele.getName().equals("translate")) {
            animationProtocol = TranslateAnimationProtocol.parse(ele);
        } else if (ele.getName().equals("alpha")) {
            animationProtocol = AlphaAnimationProtocol.parse(ele);
        } else if (ele.getName().equals("scale")) {
            animationProtocol = ScaleAnimationProtocol.parse(ele);
        } else if (ele.getName().equals("rotate")) {
            animationProtocol = RotateAnimationProtocol.parse(ele);
        }
        return animationProtocol;
    }
}
