/*
 * Builds and sends the request that creates a run of tables in one area. The static execute copies
 * each argument into a fresh request and posts it to the batch-add URL, expecting a
 * BatchAddTableResponse. toParts sends the numbers as text and leaves out the optional prefix and
 * filter string when they are empty.
 */
package com.dortevel.menu.model.cloud.basic.table;

import android.text.TextUtils;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class BatchAddTableRequest extends ShopRequest {
	private static final long serialVersionUID = 1L;

	// 桌子的区域id
	public long type_id;
	// 桌子的前缀
	public String prefix;
	// 桌子的起止号
	public int startNo;
	public int endNo;
	// 桌子的长度
	public int length;
	// 桌子的过滤号
	public String filterNo;
	// 容纳人数
	public int count;

	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();

		parts.add(toStringPart("type_id", type_id));
		// The prefix is added only when it is neither null nor empty, so a blank prefix leaves the
		// field out of the request rather than sending it empty.
		if (!TextUtils.isEmpty(prefix)) {
			parts.add(toStringPart("prefix", prefix));
		}
		// The start and end numbers and the length are joined with an empty string to make text;
		// for example, startNo 1 and endNo 20 go out as "1" and "20".
		parts.add(toStringPart("startNo", startNo + ""));
		parts.add(toStringPart("endNo", endNo + ""));
		parts.add(toStringPart("length", length + ""));
		// The filter string follows the same rule as the prefix: when it is null or empty, the
		// field is left out.
		if (!TextUtils.isEmpty(filterNo)) {
			parts.add(toStringPart("filterNo", filterNo));
		}
		// The count field is sent under the key capacity, the same key the single-table requests
		// use.
		parts.add(toStringPart("capacity", count + ""));

		return parts;
	}

	public static void execute(long type_id, String prefix, int startNo, int endNo, int length, String filterNo, int count, PostTask.OnPostListener listener) {

		// 批量添加桌子
		BatchAddTableRequest addTableBatchRequest = new BatchAddTableRequest();
		addTableBatchRequest.type_id = type_id;
		addTableBatchRequest.prefix = prefix;
		addTableBatchRequest.startNo = startNo;
		addTableBatchRequest.endNo = endNo;
		addTableBatchRequest.length = length;
		addTableBatchRequest.filterNo = filterNo;
		addTableBatchRequest.count = count;

		new PostTask(ZimeURL.MenuV3.Table.BATCH_ADD_TABLE_URL, addTableBatchRequest, BatchAddTableResponse.class, listener).execute();
	}
}
