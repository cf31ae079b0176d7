/*
 * One shop entry for a user, read from JSON (user_name comes from the key name) and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR must handle the fields in the same
 * order.
 */
package com.dortevel.menu.model.cloud.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ShopItemBean implements Parcelable {
    public int is_admin;
    public int shop_id;
    public String shop_name;
    public ArrayList<LoginResponse.Permission> permissions;
    @JSONField(name = "name")
    public String user_name;

    public static final Creator<ShopItemBean> CREATOR = new Creator<ShopItemBean>() {
        @Override
        public ShopItemBean createFromParcel(Parcel in) {
            // Reads in the exact order writeToParcel wrote: is_admin, shop_id, shop_name,
            // user_name, then the permission list. A new field must go at the same position in
            // both methods.
            ShopItemBean shopItemBean = new ShopItemBean();
            shopItemBean.is_admin = in.readInt();
            shopItemBean.shop_id = in.readInt();
            shopItemBean.shop_name = in.readString();
            shopItemBean.user_name = in.readString();
            // The list is created first because readTypedList fills an existing list.
            shopItemBean.permissions = new ArrayList<>();
            in.readTypedList(shopItemBean.permissions, LoginResponse.Permission.CREATOR);
            return shopItemBean;
        }

        @Override
        public ShopItemBean[] newArray(int size) {
            return new ShopItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.is_admin);
        dest.writeInt(this.shop_id);
        dest.writeString(this.shop_name);
        dest.writeString(this.user_name);
        dest.writeTypedList(permissions);
    }
}
