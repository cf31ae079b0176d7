/*
 * Holds two colors and an angle read from a Gradient element, which Shape.toDrawable uses to build
 * a two-color linear fill.
 */
package com.dortevel.menu.support.protocol.shape;

import android.graphics.Color;

import com.dortevel.menu.lib.utils.common.NumberParser;

import org.dom4j.Element;

public class Gradient implements Cloneable{
  public int startColor;
  public int endColor;
  public int angle;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public static Gradient parse(Element element){
    Gradient gradient = new Gradient();
    // Color.parseColor throws IllegalArgumentException for a string it does not recognize, so one
    // malformed color aborts the whole parse.
    gradient.startColor = Color.parseColor(element.attributeValue("startColor"));
    gradient.endColor = Color.parseColor(element.attributeValue("endColor"));
    gradient.angle = NumberParser.toInt(element.attributeValue("angle"));
    return gradient;
  }

  public Gradient copy() throws CloneNotSupportedException {
    return (Gradient)super.clone();
  }
}
