/*
 * Links categories to departments in one request. The constructor turns each CategoryBean into an
 * id and department id pair, and toParts sends all pairs as one JSON part named dish_types.
 * execute posts it to the batch link endpoint with Response as the result type.
 */
package com.dortevel.menu.model.cloud.basic.dish;

import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 把分类链接到相应的厨打
 */
public class LinkCategoryDepartmentRequest extends ShopRequest {
	public List<DishCategoryDepartment> dish_types = new ArrayList<DishCategoryDepartment>();

	public static class DishCategoryDepartment {
		public int id; /* dish type id */
		public int department_id;
	}

	public LinkCategoryDepartmentRequest(List<CategoryBean> categories) {
		for (CategoryBean c : categories) {
			DishCategoryDepartment e = new DishCategoryDepartment();
			// c.id is parsed as a decimal integer, so "12" becomes 12 and a non-numeric id throws
			// NumberFormatException. c.department must not be null.
			e.id = Integer.valueOf(c.id);
			e.department_id = c.department.id;
			dish_types.add(e);
		}
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("dish_types", JsonUtils.toJson(dish_types)));
		return parts;
	}

	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Dish.BATCH_LINK_CATEGORY_DEPARTMENT_URL,
				this, Response.class, listener).execute();
	}

}
