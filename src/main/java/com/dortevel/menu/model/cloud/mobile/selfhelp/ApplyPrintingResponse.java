/*
 * Parsed success reply of ApplyPrintingRequest, splitting order ids into printable and blocked
 * arrays.
 */
package com.dortevel.menu.model.cloud.mobile.selfhelp;

public class ApplyPrintingResponse {
	public long[] printable;
	public long[] blocked;
}
