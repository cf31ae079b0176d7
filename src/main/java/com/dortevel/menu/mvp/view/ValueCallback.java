/*
 * Single-method callback that receives one value of type T.
 */
package com.dortevel.menu.mvp.view;

public interface ValueCallback<T> {
    void accept(T value);
}
