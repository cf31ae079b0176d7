/*
 * Pairs two strings; equality and hashing depend on the key alone, and the value is ignored.
 */
package com.dortevel.menu.support.image;

import android.text.TextUtils;

public class KeyValuePair {

  public String key;
  public String value;

  public KeyValuePair(String key, String value) {
    this.key = key;
    this.value = value;
  }


  @Override
  public boolean equals(Object o) {
    // A null or empty key never compares equal to anything, not even to this same object.
    return (o instanceof KeyValuePair && !TextUtils.isEmpty(key) && key.equals(((KeyValuePair) o).key));
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }
}
