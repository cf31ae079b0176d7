/*
 * Issues one invoice covering several bills. The constructor takes the bill ids and amount,
 * setRemark optionally adds a note, toParts appends these after the parent's shop parts, and
 * execute posts to the batch invoice URL with InvoiceCreateResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.function;

import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 创建发票请求类
 * 
 * 
 */
public class InvoiceCreateRequest extends ShopRequest {
	public List<Integer> bill_ids;
	public float amount;
	public String remark;

	public InvoiceCreateRequest(List<Integer> bill_ids, float amount) {
		this.bill_ids = bill_ids;
		this.amount = amount;
	}

	public InvoiceCreateRequest setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dortevel.menu.model.cloud.ShopRequest#toParts()
	 */
	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();

		// All bill ids travel in one part as JSON text built by JsonUtils, not as repeated parts.
		list.add(toStringPart("bill_ids", JsonUtils.toJson(bill_ids)));
		list.add(toStringPart("amount", amount));

		// TextUtils.isEmpty covers both null and empty strings, so a remark is sent only when it
		// has text.
		if (!TextUtils.isEmpty(remark)) {
			list.add(toStringPart("remark", remark));
		}

		return list;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.Function.INVOICE_BATCH_CREATE_URL, this, InvoiceCreateResponse.class,
				listener).execute();
	}
}
