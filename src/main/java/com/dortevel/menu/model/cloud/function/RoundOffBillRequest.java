/*
 * Carries a bill id and whether rounding off is switched on for that bill.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.BaseShopRequest;

public class RoundOffBillRequest extends BaseShopRequest {
	public final long id;
	/**
	 * 抹零开关 1:开 0:关
	 */
	public final int rounding_off;

	public RoundOffBillRequest(long id, boolean enable) {
		this.id = id;
		// true is sent as 1 and false as 0.
		this.rounding_off = enable ? 1 : 0;
	}

}
