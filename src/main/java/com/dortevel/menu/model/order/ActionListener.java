package com.dortevel.menu.model.order;

/**
 * onResult and onError both report through a key string; cancel takes none.
 */
public interface ActionListener {
    void cancel();

    void onResult(String key);

    void onError(String key);
}
