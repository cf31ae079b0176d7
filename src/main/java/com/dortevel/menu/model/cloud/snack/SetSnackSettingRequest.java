/*
 * Saves the shop's snack settings and gets the stored settings back. toParts adds card number
 * mode, running number name and starting running number from the bean to the parent's shop parts.
 * execute posts synchronously through BlockingPostTask.call, parsing SnackSettingBean on success
 * and Response on failure.
 */
package com.dortevel.menu.model.cloud.snack;

import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class SetSnackSettingRequest extends ShopRequest {

	/**
	 * Must be non-null by the time parts are built, since toParts reads its fields directly.
	 */
	private SnackSettingBean bean;

	public SetSnackSettingRequest(SnackSettingBean bean) {
		super();
		this.bean = bean;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> params = super.toParts();
		// Only these three bean fields are sent; other settings in the bean are not part of the
		// request.
		params.add(toStringPart("card_no_mode", bean.card_no_mode));
		params.add(toStringPart("running_no_name", bean.running_no_name));
		params.add(toStringPart("start_running_no", bean.start_running_no));
		return params;
	}

	public void execute(BlockingPostTask.Listener<SnackSettingBean, Response> listener) {
		new BlockingPostTask<SnackSettingBean, Response>(ZimeURL.MenuV3.Business.Snack.SET_SNACK_SETTING, this, SnackSettingBean.class,
				Response.class, listener).call();
	}

}
