/*
 * Builds a GradientDrawable background from a Shape element whose optional Stroke, Solid, Corner
 * and Gradient children are parsed into the matching part classes. parse fills the parts, and copy
 * duplicates them so a copy can be changed without touching the original. toDrawable combines
 * whichever parts are present into one drawable.
 */
package com.dortevel.menu.support.protocol.shape;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;

import com.dortevel.menu.support.protocol.ViewProtocol;

import java.util.Iterator;

import org.dom4j.Element;

public class Shape implements Cloneable{
  public Stroke stroke;
  public Solid solid;
  public Corner corner;
  public Gradient gradient;

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  /**
   * super.clone copies only the references, so each non-null part is copied again to keep the
   * copies independent.
   */
  public Shape copy() throws CloneNotSupportedException {
    Shape shape = (Shape)super.clone();
    if (this.stroke != null) {
      shape.stroke = this.stroke.copy();
    }
    if (this.solid != null) {
      shape.solid = this.solid.copy();
    }
    if (this.corner != null) {
      shape.corner = this.corner.copy();
    }
    if (this.gradient != null) {
      shape.gradient = this.gradient.copy();
    }
    return shape;
  }

  public static Shape parse(Element element){
    Shape shape = new Shape();
    Iterator elements = element.elementIterator();
    // Children with other names are ignored, and a repeated child name replaces the part parsed
    // earlier.
    while (elements.hasNext()) {
      Element e = (Element) elements.next();
      if (e.getName().equals("Stroke")) {
        shape.stroke = Stroke.parse(e);
      }
      else if (e.getName().equals("Solid")) {
        shape.solid = Solid.parse(e);
      } else if (e.getName().equals("Corner")) {
        shape.corner = Corner.parse(e);
      } else if (e.getName().equals("Gradient")) {
        shape.gradient = Gradient.parse(e);
      }
    }
    return shape;
  }

  @SuppressLint("NewApi")
  public GradientDrawable toDrawable(){
    GradientDrawable drawable;
    if (this.gradient != null) {
      int[] color = new int[]{gradient.startColor, gradient.endColor};
      drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
      drawable.setShape(GradientDrawable.RECTANGLE);
      // Only the eight multiples of 45 from 0 to 315 change the orientation: 0 runs the start
      // color left to right and 90 bottom to top. Any other value keeps the constructor's
      // TOP_BOTTOM, the same result as 270.
      switch (gradient.angle) {
        case 0:
          drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
          break;
        case 45:
          drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
          break;
        case 90:
          drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
          break;
        case 135:
          drawable.setOrientation(GradientDrawable.Orientation.BR_TL);
          break;
        case 180:
          drawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
          break;
        case 225:
          drawable.setOrientation(GradientDrawable.Orientation.TR_BL);
          break;
        case 270:
          drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
          break;
        case 315:
          drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
          break;
      }
    }
    else {
      drawable = new GradientDrawable();
    }
    // This is applied after the gradient, so a shape with both Solid and Gradient ends up filled
    // with the single solid color.
    if (this.solid != null) {
      drawable.setColor(this.solid.color);
    }
    if (this.corner != null) {
      // Only the radius is scaled; the stroke width and dash sizes below go to setStroke as raw
      // pixel values.
      drawable.setCornerRadius(ViewProtocol.scaleDimension(this.corner.radius));
    }
    if (this.stroke != null) {
      drawable.setStroke(this.stroke.width,
          this.stroke.color, this.stroke.dashWidth, this.stroke.dashGap);
    }
    return drawable;
  }
}
