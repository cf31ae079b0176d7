/*
 * Holds a user's numeric id and name; it can be serialized and copied with clone.
 */
package com.dortevel.menu.bean.account;

import java.io.Serializable;

public class BasicUserBean implements Serializable, Cloneable {

	public int id;
	public String name;

	@Override
	public BasicUserBean clone() {
		try {
			// A shallow field copy, so the copy shares the same name String.
			return (BasicUserBean) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
