/*
 * Holds the outline width, color and dash pattern read from a Stroke element, which Shape passes
 * as-is to GradientDrawable.setStroke.
 */
package com.dortevel.menu.support.protocol.shape;

import android.graphics.Color;

import com.dortevel.menu.lib.utils.common.NumberParser;

import org.dom4j.Element;

public class Stroke implements Cloneable{
  public int width;
  public int color;
  public int dashGap;
  public int dashWidth;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public static Stroke parse(Element element){
    Stroke stroke = new Stroke();
    stroke.width = NumberParser.toInt(element.attributeValue("width"));
    stroke.color = Color.parseColor(element.attributeValue("color"));
    stroke.dashGap = NumberParser.toInt(element.attributeValue("dashGap"));
    // A dashWidth of 0 draws a continuous line; the dash values, like width, are never scaled.
    stroke.dashWidth = NumberParser.toInt(element.attributeValue("dashWidth"));
    return stroke;
  }

  public Stroke copy() throws CloneNotSupportedException {
    return (Stroke)super.clone();
  }
}
