/*
 * Login phone, password or card code for a user, passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order (country
 * code, phone, password, card code), since a parcel is read back in write order.
 */
package com.dortevel.menu.bean.business.dinner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述： 认证用户实体类
 */
public class AuthUserBean implements Parcelable {

    /**
     * 手机国家码
     */
    public Integer country_code;
    /**
     * 用户账号（手机号码）
     */
    public String account_phone;

    /**
     * 密码
     */
    public String password;
    /**
     * 会员卡号
     */
    public String card_code;

    public AuthUserBean(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeInt, so a null country code survives the round trip.
        dest.writeValue(this.country_code);
        dest.writeString(this.account_phone);
        dest.writeString(this.password);
        dest.writeString(this.card_code);
    }

    protected AuthUserBean(Parcel in) {
        this.country_code = (Integer) in.readValue(Integer.class.getClassLoader());
        this.account_phone = in.readString();
        this.password = in.readString();
        this.card_code = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<AuthUserBean> CREATOR = new Creator<AuthUserBean>() {
        @Override
        public AuthUserBean createFromParcel(Parcel source) {
            return new AuthUserBean(source);
        }

        @Override
        public AuthUserBean[] newArray(int size) {
            return new AuthUserBean[size];
        }
    };
}
