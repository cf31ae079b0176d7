/*
 * Price tag text element whose displayed string is the currency unit followed by the amount text.
 * create fixes the unit, and buildTextView draws a centered single-line label on a green circle
 * and keeps it in priceView. setValue formats a new amount and refreshes that view if it exists.
 * Unlike the base class, its JSON form carries the unit as well as the text.
 */
package com.dortevel.menu.support.protocol.text;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;

import org.dom4j.Element;

/** 价格标签 */
public class Price extends TextElement {
  /**
   * Set by buildTextView; until then setValue only updates text.
   */
  private TextView priceView;

  /** 货币符号 */
  public String unit;

  @Override
  public ViewProtocol copy() throws CloneNotSupportedException {
    return copyPrice();
  }

  @Override
  public TextElement copyText() throws CloneNotSupportedException {
    return copyPrice();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return copyPrice();
  }

  public Price copyPrice() throws CloneNotSupportedException {
    return (Price) super.copyText();
  }

  public static Price create(Context context, Element element) {
    Price price = new Price();
    price.unit = "\uffe5"; // 货币符号固定为"￥"
    price.parseAttributes(element);
    price.loadAttributes(element);
    return price;
  }

  @Override
  public void fromJson(JSONObject jsonObject) {
    // Missing keys leave unit or text null, since getString returns null for them.
    unit = jsonObject.getString("unit");
    text = jsonObject.getString("text");
  }

  @Override
  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("unit", unit);
    jsonObject.put("text", text);
    return jsonObject;
  }

  @Override
  public View createEditText(Context context, float scale) {
    EditText editField = (EditText) super.createEditText(context, scale);
    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
    return editField;
  }

  @Override
  public View createTextView(Context context, float scale) {
    return buildTextView(context, scale);
  }

  /**
   * Font type, stroke and gravity from the element are not applied to this view.
   */
  public TextView buildTextView(Context context, float scale) {
    priceView = new TextView(context);
    priceView.setBackgroundResource(R.drawable.bg_green_circle);
    priceView.setGravity(Gravity.CENTER);
    priceView.setSingleLine();
    priceView.setTextColor(Color.parseColor(textColor));
    priceView.setTextSize(textSize * scale);
    priceView.setText(unit + text);
    if (animation != null) {
      priceView.startAnimation(animation.createAnimation());
    }
    return priceView;
  }

  public void setValue(float amount) {
    text = format(amount);
    if (priceView != null) {
      priceView.setText(unit + text);
    }
  }

  /**
   * Whole amounts drop the decimal part: 12.0 gives "12", while 12.5 gives "12.5".
   */
  private String format(float num) {
    int intNum = (int) num;
    return intNum == num ? intNum + "" : num + "";
  }

}
