/*
 * Reverses the settlement of a business day: the constructor takes the day's id, date and bounds,
 * toParts appends them after the parent's shop parts, and execute posts to the reverse
 * business-day URL with ReverseBusinessDayResponse as the reply type.
 */
package com.dortevel.menu.model.cloud.function;

import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class ReverseBusinessDayRequest extends ShopRequest {
	public int id;
	public Calendar date;
	public long begin;
	public long end;

	public ReverseBusinessDayRequest(int id, Calendar date, long begin, long end) {
		this.id = id;
		this.date = date;
		this.begin = begin;
		this.end = end;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("id", id));
		// Only the calendar day is sent, as yyyy-MM-dd text from the millisecond value; date must
		// be non-null.
		list.add(toStringPart("date", DateUtils.formatTime("yyyy-MM-dd", date.getTimeInMillis())));
		list.add(toStringPart("begin", begin));
		list.add(toStringPart("end", end));
		return list;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.ADVERSE_BUSINESS_DAY_URL, this, ReverseBusinessDayResponse.class,
				listener).execute();
	}

}
