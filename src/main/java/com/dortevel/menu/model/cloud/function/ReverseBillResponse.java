/*
 * Empty reply type for a bill reversal; it has no fields to read.
 */
package com.dortevel.menu.model.cloud.function;

public class ReverseBillResponse {

	public ReverseBillResponse() {
	}

}
