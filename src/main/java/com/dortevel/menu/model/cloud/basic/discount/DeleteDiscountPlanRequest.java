/*
 * Deletes discount plans: execute stores the plans on a new request and posts it to the delete
 * URL, and toParts adds a "list" field whose text is a JSON array holding only each plan's id.
 * Passing one plan wraps it in a one-item list first.
 */
package com.dortevel.menu.model.cloud.basic.discount;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DeleteDiscountPlanRequest extends ShopRequest {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Left out of fastjson output, so only the ids reach JSON, through getDeleteJsonString under
	 * the name list.
	 */
	@JSONField(serialize=false)
	public ArrayList<DiscountPlanBean> dischountPlanBeans;
	
	public DeleteDiscountPlanRequest(Context context) {
	}
	
	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("list", getDeleteJsonString()));
		return parts;
	}
	
	@JSONField(name="list")
	public String getDeleteJsonString() {
		JSONArray jSONArray = new JSONArray();
		// A null list counts as empty, so the loop does not run.
		int size = dischountPlanBeans == null ? 0 : dischountPlanBeans.size();
		for (int i = 0; i < size; i++) {
			JSONObject jObject = new JSONObject();
			// Each plan becomes an object with just an "id" key, and a null element throws here.
			jObject.put("id", dischountPlanBeans.get(i).id);
			jSONArray.add(jObject);
		}
		
        if (jSONArray.size() > 0) {
        	return jSONArray.toJSONString();
        }
        // With no plans the field is an empty string, not an empty JSON array; two plans give an
        // array of two id objects.
        return "";
	}

	public static void execute(Context context, ArrayList<DiscountPlanBean> dischountPlanBeans, PostTask.OnPostListener onPostListener) {
		DeleteDiscountPlanRequest request = new DeleteDiscountPlanRequest(context);
        request.dischountPlanBeans = dischountPlanBeans;
		PostTask postTask = new PostTask(ZimeURL.MenuV3.DiscountPlan.DELETE_URL,
				request, DeleteDiscountPlanResponse.class, onPostListener);
        postTask.execute();
	}
	
	/**
	 * Wraps the one plan in a list, so the server still receives a one-element array.
	 */
	public static void execute(Context context, DiscountPlanBean dischountPlanBean, PostTask.OnPostListener onPostListener) {
		ArrayList<DiscountPlanBean> dischountPlanBeans = new ArrayList<DiscountPlanBean>();
		dischountPlanBeans.add(dischountPlanBean);
		execute(context, dischountPlanBeans, onPostListener);
	}
	
}
