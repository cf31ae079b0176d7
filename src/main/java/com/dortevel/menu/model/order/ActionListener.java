package com.dortevel.menu.model.order;

/**
 * onResult and onError both report through a key string; hideLoading takes none.
 */
public interface ActionListener {
    void hideLoading();

    void onResult(String key);

    void onError(String key);
}
