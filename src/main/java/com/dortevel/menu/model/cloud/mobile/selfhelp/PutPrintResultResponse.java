/*
 * Success reply holding print_succeed and print_fail arrays, named like the request's fields.
 */
package com.dortevel.menu.model.cloud.mobile.selfhelp;

public class PutPrintResultResponse {
	public long[] print_succeed;
	public long[] print_fail;
}
