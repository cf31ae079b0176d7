/*
 * Plain text element with no behaviour beyond TextElement: parsePlain runs parseAttributes then
 * loadAttributes, and all three copy overrides return copyPlain so copies stay typed as Plain.
 */
package com.dortevel.menu.support.protocol.text;

import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

/**
 * 纯文本
 */
public class Plain extends TextElement {

  @Override
  public ViewProtocol copy() throws CloneNotSupportedException {
    return copyPlain();
  }

  @Override
  public TextElement copyText() throws CloneNotSupportedException {
    return copyPlain();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyPlain();
  }

  public Plain copyPlain() throws CloneNotSupportedException {
    return (Plain) super.copyText();
  }

  public static Plain parsePlain(Element element) {
    Plain p = new Plain();
    p.parseAttributes(element);
    p.loadAttributes(element);
    return p;
  }
}
