/*
 * Base class for text nodes parsed from g elements, building either a read-only TextView or an
 * EditText from the same attributes. parseAttributes from ViewProtocol and then loadAttributes
 * fill the fields, createTextView or createEditText builds the view, and only text is saved to and
 * restored from JSON. The created TextView is kept in textView so setText can update it later, and
 * the edit field writes typed input back into text.
 */
package com.dortevel.menu.support.protocol.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.fonts.FontType;
import com.dortevel.menu.support.view.stroke.StrokeEditText;
import com.dortevel.menu.support.view.stroke.StrokeTextView;

import org.dom4j.Element;

/**
 * g 节点
 */
public class TextElement extends ViewProtocol implements Cloneable {
  /** 文本 */
  public String text = "";
  /** 字号 */
  public int textSize;
  /** 文字描边 */
  public boolean stroked = false;
  /** 菜品文字颜色 */
  public String textColor;
  /** 提示语 */
  public String hint = "";
  /** 字体 */
  public FontType fontType;
  public TextView textView;

  @Override
  public ViewProtocol copy() throws CloneNotSupportedException {
    return copyText();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyText();
  }

  /**
   * Empty or null content hides the view entirely, and any non-empty content shows it again.
   */
  public void setText(String content) {
    text = content;
    if (textView != null) {
      textView.setText(content);
      if (!TextUtils.isEmpty(content)) {
        textView.setVisibility(View.VISIBLE);
      } else {
        textView.setVisibility(View.GONE);
      }
    }
  }

  public View createEditText(Context context, float scale) {
    EditText input;
    if (stroked) {
      input = new StrokeEditText(context);
    } else {
      input = new EditText(context);
    }
    applyBackground(context, input);
    // Padding is in raw pixels and is not multiplied by scale, unlike the text size.
    input.setPadding(5, 0, 2, 5);
    input.setLineSpacing(-3f, 1f);
    input.setGravity(gravity.toGravity());
    input.setTextColor(Color.parseColor(textColor));
    input.setTextSize(textSize * scale);
    // The hint uses the text color. The focus listener below hides the hint while the field is
    // focused and restores it when focus is lost.
    input.setHintTextColor(Color.parseColor(textColor));
    input.setText(text);
    final EditText target = input;
    input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          target.setHint("");
        } else {
          target.setHint(hint);
        }
      }
    });
    // Keeps text in step with what the user types, so toJson returns the edited value.
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        text = target.getText().toString();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void afterTextChanged(Editable s) {}
    });
    return input;
  }

  /** 创建文本节点 */
  public View createTextView(Context context, float scale) {
    textView = stroked ? new StrokeTextView(context) : new TextView(context);
    applyBackgroundColor(context, textView);
    textView.setLineSpacing(-3f, 1f);
    textView.setGravity(gravity.toGravity());
    textView.setTextColor(Color.parseColor(textColor));
    textView.setTextSize(textSize * scale);
    // fontType is set by loadAttributes, which must run before this.
    textView.setTypeface(fontType.toTypeface(context));
    if (!TextUtils.isEmpty(text)) {
      textView.setText(text);
    } else {
      textView.setText(hint);
      textView.setVisibility(View.GONE);
    }
    if (animation != null) {
      textView.startAnimation(animation.createAnimation());
    }
    return textView;
  }


  /** 初始化g节点 */
  public static TextElement parseElement(Element element) {
    TextElement t = new TextElement();
    t.parseAttributes(element);
    t.loadAttributes(element);
    return t;
  }

  public void loadAttributes(Element element) {
    // attributeValue returns null when an attribute is absent, so text can be null here.
    text = element.attributeValue("text");
    textColor = element.attributeValue("textColor");
    textSize = NumberParser.toInt(element.attributeValue("textSize"));
    // Only the value "true", in any letter case, turns stroking on.
    stroked = Boolean.parseBoolean(element.attributeValue("stroke"));
    fontType = FontType.parse(element.attributeValue("fontType"));
  }
  
  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("text", text);
    return jsonObject;
  }

  public void fromJson(JSONObject jsonObject) {
    if (null == jsonObject) {
      return;
    }
    text = jsonObject.getString("text");
  }

  public TextElement copyText() throws CloneNotSupportedException {
    return (TextElement) super.copy();
  }
}
