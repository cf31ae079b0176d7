/*
 * Holds an operator's limits on presenting items and on discounts, and copies them with a plain
 * shallow clone.
 */
package com.dortevel.menu.bean.basic.staff;

import java.io.Serializable;

public class OperatorInfoBean implements Serializable, Cloneable {
	
	public Float presented_amount;
	public int presented_type;  // 0:不做限制, 1:按实数, 2:按百分比
	public Float discount_threshold;
	
	@Override
	public OperatorInfoBean clone() {
		try {
			return (OperatorInfoBean) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}	

}
