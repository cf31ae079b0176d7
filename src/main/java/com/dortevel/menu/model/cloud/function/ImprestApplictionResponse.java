/*
 * Holds one petty cash record returned after creating it: id, staff member, handover value,
 * creation time and amount, parsed by fastjson.
 */
package com.dortevel.menu.model.cloud.function;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.bean.basic.staff.StaffBean;
import com.dortevel.menu.model.cloud.Response;

public class ImprestApplictionResponse extends Response {
	public String id;
	public StaffBean user;
	public int handover;
	public long created_at;
	public float amount;

	public static ImprestApplictionResponse parse(String jsonString) {
		return JSON.parseObject(jsonString, ImprestApplictionResponse.class);
	}

	@Override
	public String toString() {
		// Calls user.toString(), so user must be non-null here; created_at is printed under the
		// label time.
		return "ImprestApplictionResponse [id=" + id + ", user=" + user.toString() + ", handover=" + handover
				+ ", time=" + created_at + ", amount=" + amount + "]";
	}

}
