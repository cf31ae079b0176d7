/*
 * Holds the created invoice returned by the server: bill id, amount, timestamps and remark.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.model.cloud.Response;

/**
 * 创建发票响应类
 * 
 * 
 */
public class InvoiceCreateResponse extends Response {
	public int bill_id;
	public float amount;
	public long create_at;
	public long updated_at;
	public String remark;
}
