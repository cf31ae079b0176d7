/*
 * Base of every offline message. The constructor stamps the current shop ID and app version code
 * and has the subclass set its type tag. toString writes the wire form "type:json", and each
 * subclass's parse strips that prefix off again.
 */
package com.dortevel.menu.offline.message;

import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.offline.OfflineConstants;

public abstract class BaseMessage implements OfflineConstants {

    protected String type;
    public int shopId;
    public int requestCode;
    public int versionCode;

    public BaseMessage() {
        initFields();
    }

    public BaseMessage(int requestCode) {
        this.requestCode = requestCode;
        initFields();
    }

    /**
     * initType runs inside the base constructor, before any subclass field initializers, so
     * implementations may set only base fields such as type.
     */
    private void initFields() {
        initType();
        this.shopId = ShopInfo.getShopID();
        this.versionCode = SystemInfo.getVersionCode();
    }

    @Override
    public String toString() {
        return type + ":" + JsonUtils.toJson(this);
    }

    protected abstract void initType();
}
