/*
 * Holds a single corner radius read from a shape's Corner element; the value stays unscaled here
 * and Shape.toDrawable scales it.
 */
package com.dortevel.menu.support.protocol.shape;

import com.dortevel.menu.lib.utils.common.NumberParser;

import org.dom4j.Element;

public class Corner implements Cloneable{
  public int radius;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public static Corner parse(Element element){
    Corner corner = new Corner();
    corner.radius = NumberParser.toInt(element.attributeValue("radius"));
    return corner;
  }

  /**
   * A field copy from Object.clone is enough because radius is a primitive.
   */
  public Corner copy() throws CloneNotSupportedException {
    return (Corner)super.clone();
  }
}
