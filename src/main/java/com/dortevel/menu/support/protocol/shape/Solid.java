/*
 * Holds one fill color parsed from a Solid element; Shape.toDrawable applies it as the drawable's
 * color.
 */
package com.dortevel.menu.support.protocol.shape;

import android.graphics.Color;

import org.dom4j.Element;

public class Solid implements Cloneable{
  public int color;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public static Solid parse(Element element){
    Solid solid = new Solid();
    // Throws IllegalArgumentException when the color string is not recognized.
    solid.color = Color.parseColor(element.attributeValue("color"));
    return solid;
  }

  public Solid copy() throws CloneNotSupportedException {
    return (Solid)super.clone();
  }
}
