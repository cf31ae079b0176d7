package com.dortevel.menu.model.order;

/**
 * showFailure and showLoading both report through a key string; hideLoading takes none.
 */
public interface ActionListener {
    void hideLoading();

    void showFailure(String key);

    void showLoading(String key);
}
