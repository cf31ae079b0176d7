/*
 * Holds a login answer as fastjson fills it, plus the nested Permission type that can travel
 * through a Parcel. Permission's field is written by writeToParcel and read back by the Parcel
 * constructor, and CREATOR is what Android uses to rebuild instances.
 */
package com.dortevel.menu.model.cloud.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 登录成功返回结果 (also the answer of the first-login password reset)
 */
public class LoginResponse {
    /**
     * Field names match the JSON keys of the response.
     */
    public int is_first;
    public String accessToken;
    public int user_id;
    public String account_phone;
    public int pad_number;
    /** The shops this account may log in to. */
    public ArrayList<ShopItemBean> list;

    /**
     * One permission of the account in a shop. Parcelable, since ShopItemBean carries a list of
     * them through intents.
     */
    public static class Permission implements Parcelable {
        /**
         * Read from the JSON key "perm_id" (or "id").
         */
        @JSONField(name = "perm_id", alternateNames = {"id"})
        public int id;

        /**
         * The public no-arg constructor lets fastjson create instances before it sets id.
         */
        public Permission() {
        }

        protected Permission(Parcel in) {
            // Must read in the same order that writeToParcel writes; adding a field means adding
            // it to both.
            this.id = in.readInt();
        }

        /**
         * Android's Parcelable contract requires a public static field with exactly this name.
         */
        public static final Creator<Permission> CREATOR = new Creator<Permission>() {
            @Override
            public Permission createFromParcel(Parcel source) {
                return new Permission(source);
            }

            @Override
            public Permission[] newArray(int size) {
                return new Permission[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
        }
    }
}
