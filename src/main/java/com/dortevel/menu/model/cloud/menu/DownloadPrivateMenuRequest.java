/*
 * Shop request with no fields of its own beyond those of ShopRequest; its constructor body is
 * empty.
 */
package com.dortevel.menu.model.cloud.menu;

import android.content.Context;

import com.dortevel.menu.model.cloud.ShopRequest;

public class DownloadPrivateMenuRequest extends ShopRequest {

    public DownloadPrivateMenuRequest(Context context) {
    }
}
