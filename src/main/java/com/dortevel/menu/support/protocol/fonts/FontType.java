/*
 * Maps a font name read from layout attributes to one of five fonts and turns that choice into an
 * Android Typeface. parse picks the constant, and toTypeface loads it, getting the custom faces
 * from FontTypefaces.
 */
package com.dortevel.menu.support.protocol.fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体类型
 */
public enum FontType {

  /** 系统默认字体 */
  Default,

  /** Gillsans */
  Gillsans,

  /** Monoton */
  Monoton,

  /** 微软雅黑 */
  Msyh,

  /** 宋体加粗 */
  BoldSong;

  /**
   * Matching is exact and case-sensitive. Null, an unknown name, or a differently cased name such
   * as "BoldSong" all fall back to Default.
   */
  public static FontType parse(String value) {
    if ("gillsans".equals(value)) {
      return Gillsans;
    } else if ("monoton".equals(value)) {
      return Monoton;
    } else if ("msyh".equals(value)) {
      return Msyh;
    } else if ("boldSong".equals(value)) {
      return BoldSong;
    } else {
      return Default;
    }
  }

  public Typeface toTypeface(Context context) {
    Typeface typeface = null;
    switch (this) {
      case Gillsans:
        typeface = FontTypefaces.gillsans(context);
        break;
      case Monoton:
        typeface = FontTypefaces.monoton(context);
        break;
      case Msyh:
        typeface = FontTypefaces.msyh(context);
        break;
      case BoldSong:
        typeface = FontTypefaces.boldSong(context);
        break;
      case Default:
        typeface = Typeface.DEFAULT;
        break;
    }
    return typeface;
  }

}
