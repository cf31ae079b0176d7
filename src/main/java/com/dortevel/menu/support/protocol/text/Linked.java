/*
 * Text element that may carry a DishNameProtocol source. parseLinked builds one without a source,
 * while createFrom attaches the given dish; both then run the same attribute parsing. Every copy
 * method routes through copyLinked.
 */
package com.dortevel.menu.support.protocol.text;

import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.unit.DishNameProtocol;

import org.dom4j.Element;

/**
 * 联动字段
 */
public class Linked extends TextElement {
  public DishNameProtocol source;

  public Linked() {}

  public Linked(DishNameProtocol dish) {
    this.source = dish;
  }

  @Override
  public ViewProtocol copy() throws CloneNotSupportedException {
    return copyLinked();
  }

  @Override
  public TextElement copyText() throws CloneNotSupportedException {
    return copyLinked();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyLinked();
  }

  public Linked copyLinked() throws CloneNotSupportedException {
    return (Linked) super.copyText();
  }

  /** 初始化g节点 */
  public static Linked parseLinked(Element element) {
    // source stays null on this path.
    Linked l = new Linked();
    l.parseAttributes(element);
    l.loadAttributes(element);
    return l;
  }

  /**
   * Same parsing as parseLinked, but the dish is kept in source.
   */
  public static Linked createFrom(Element element, DishNameProtocol dish) {
    Linked l = new Linked(dish);
    l.parseAttributes(element);
    l.loadAttributes(element);
    return l;
  }
}
