/*
 * Text element parsed with the same two attribute passes as the base class. Its view overrides
 * only delegate to TextElement, and the copy methods all route through copyLabel so a copy keeps
 * the Label type.
 */
package com.dortevel.menu.support.protocol.text;

import android.content.Context;
import android.view.View;

import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

public class Label extends TextElement {

  @Override
  public ViewProtocol copy() throws CloneNotSupportedException {
    return copyLabel();
  }

  @Override
  public TextElement copyText() throws CloneNotSupportedException {
    return copyLabel();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyLabel();
  }

  /**
   * Relies on super.copyText producing an object of this runtime class, since the cast fails
   * otherwise.
   */
  public Label copyLabel() throws CloneNotSupportedException {
    return (Label) super.copyText();
  }

  public static Label parseLabel(Element element) {
    Label t = new Label();
    t.parseAttributes(element);
    t.loadAttributes(element);
    return t;
  }

  @Override
  public View createEditText(Context context, float scale) {
    return super.createEditText(context, scale);
  }

  @Override
  public View createTextView(Context context, float scale) {
    return super.createTextView(context, scale);
  }
}
