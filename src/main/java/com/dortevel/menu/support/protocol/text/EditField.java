/*
 * Editable text field bound to a DishProtocol, whose width and gravity it takes over. create is
 * the only way to build one: it sets the default hint from a string resource, parses the element,
 * then overrides layout values from the dish. createEditText adds the hint and a length limit to
 * the base field.
 */
package com.dortevel.menu.support.protocol.text;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish.DishProtocol;

import org.dom4j.Element;

/**
 * 编辑框
 */
public class EditField extends TextElement {
  public DishProtocol source;

  private EditField(DishProtocol dish) {
    this.source = dish;
  }

  @Override
  public ViewProtocol copy() throws CloneNotSupportedException {
    return copyEditField();
  }

  @Override
  public TextElement copyText() throws CloneNotSupportedException {
    return copyEditField();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyEditField();
  }

  public EditField copyEditField() throws CloneNotSupportedException {
    return (EditField) super.copyText();
  }

  public static EditField create(Context context, Element element, DishProtocol dish) {
    EditField editField = new EditField(dish);
    // Set before loading attributes; loadAttributes leaves hint untouched, so the resource string
    // survives.
    editField.hint = context.getString(R.string.dish_detail);
    editField.parseAttributes(element);
    editField.loadAttributes(element);
    // Set after parsing so the dish's width and gravity replace any values taken from the element.
    editField.width = dish.width;
    editField.gravity = dish.gravity;
    return editField;
  }

  @Override
  public View createEditText(Context context, float scale) {
    EditText editField = (EditText) super.createEditText(context, scale);
    editField.setHint(hint);
    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
    return editField;
  }
}
