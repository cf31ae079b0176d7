/*
 * Deletes one category by id. The static execute builds the request and posts it through a
 * PostTask to the category delete endpoint, expecting DeleteDishCategoryResponse. toParts sends
 * the id as a part named id after the parent's shop parts.
 */
package com.dortevel.menu.model.cloud.basic.dish.category;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class DeleteDishCategoryRequest extends ShopRequest {
	private static final long serialVersionUID = -8522328870003653708L;
	public String id;

	public DeleteDishCategoryRequest(Context context, String id) {
		this.id = id;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("id", id));
		return parts;
	}

	public static void execute(Context context, String id, PostTask.OnPostListener listener) {
		DeleteDishCategoryRequest r = new DeleteDishCategoryRequest(context, id);
		new PostTask(ZimeURL.MenuV3.Category.DELETE_URL, r, DeleteDishCategoryResponse.class, listener).execute();
	}
}
