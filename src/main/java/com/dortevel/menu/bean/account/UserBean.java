/*
 * Carries a user's country code, phone number, username, password and user id between Android
 * components as a Parcelable. writeToParcel writes the five fields in a fixed order, and CREATOR
 * rebuilds the bean by reading them back in that same order through the constructor.
 */
package com.dortevel.menu.bean.account;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {
	public int country_code;
	public String phoneNum;
	public String username;
	public String password;
	
	public int user_id;
	
	public UserBean(int country_code, String phoneNum, String username, String password, int user_id) {
		super();
		this.country_code = country_code;
		this.phoneNum = phoneNum;
		this.username = username;
		this.password = password;
		this.user_id = user_id;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(country_code);
		dest.writeString(phoneNum);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeInt(user_id);
	}
	
	/**
	 * Parcelable requires this static CREATOR field; createFromParcel and newArray hand off to the
	 * typed helpers below.
	 */
	public static final Creator<UserBean> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return readFromParcel( source );
		}

		@Override
		public Object[] newArray(int size) {
			return newUserBeanArray( size );
		}
		
		public UserBean readFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so this reads an int, three strings and an
			// int, matching writeToParcel and the constructor's parameter order; reordering either
			// side would swap fields.
			return new UserBean( source.readInt(), source.readString(), source.readString(), source.readString(), source.readInt() );
		}
		
		public UserBean[] newUserBeanArray(int size) {
			return new UserBean[size];
		}
		
	};
	
}
