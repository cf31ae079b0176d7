/*
 * Settles a business day: the constructor captures the day and its bounds, toParts appends them
 * after the parent's shop parts, and execute posts through BlockingPostTask to the settle URL. A
 * success is read as BusinessDaySettleResponse and a failure as a plain Response, both handed to
 * the listener.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 结算营业日
 */
public class BusinessDaySettleRequest extends ShopRequest {
	public Calendar date;
	public long begin;
	public long end;
	public long date_begin_at;

	public BusinessDaySettleRequest(Calendar date, long begin, long end, long date_begin_at) {
		this.date = date;
		this.begin = begin;
		this.end = end;
		this.date_begin_at = date_begin_at;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		// Only the calendar day is sent, formatted as yyyy-MM-dd from the millisecond value, so
		// the time of day is dropped; date must be non-null.
		list.add(toStringPart("date", DateUtils.formatTime("yyyy-MM-dd", date.getTimeInMillis())));
		list.add(toStringPart("begin", begin));
		list.add(toStringPart("end", end));
		list.add(toStringPart("date_begin_at", date_begin_at));
		return list;
	}

	public void execute(BlockingPostTask.Listener<BusinessDaySettleResponse, Response> listener) {
		new BlockingPostTask<BusinessDaySettleResponse, Response>(ZimeURL.MenuV3.Business.BUSINESS_DAY_SETTTLE_URL, this,
				BusinessDaySettleResponse.class, Response.class, listener).call();
	}

}
