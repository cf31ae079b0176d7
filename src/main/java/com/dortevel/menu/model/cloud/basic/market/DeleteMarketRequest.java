/*
 * Deletes one or more markets in a single call; both execute overloads end in the list form, which
 * stores the beans on a request and posts it to the delete URL. toParts sends one list part built
 * by getDeleteJsonString from the beans' ids, and toString reuses that getter through fastjson.
 */
package com.dortevel.menu.model.cloud.basic.market;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 删除市场请求
 * 
 */
public class DeleteMarketRequest extends ShopRequest {

	private static final long serialVersionUID = 1L;

	public DeleteMarketRequest(Context context) {
	}

	//市场代码集合
	@JSONField(serialize = false)
	public ArrayList<MarketBean> marketBeanList;

	@Override
	public List<Part> toParts() {
		List<Part> entityParts = super.toParts();
		entityParts.add(toStringPart("list", this.getDeleteJsonString()));
		return entityParts;
	}

	//执行删除市场POST操作
	public static void execute(Context mContext, ArrayList<MarketBean> marketBeanList, PostTask.OnPostListener listener) {
		DeleteMarketRequest request = new DeleteMarketRequest(mContext);
		request.marketBeanList = marketBeanList;

		PostTask postTask = new PostTask(ZimeURL.MenuV3.Market.DELETE_URL, request, DeleteMarketResponse.class,
				listener);
		postTask.execute();
	}

	//执行删除市场POST操作
	public static void execute(Context mContext, MarketBean marketBean, PostTask.OnPostListener listener) {
		ArrayList<MarketBean> marketBeanList = new ArrayList<MarketBean>();
		// The single bean is wrapped in a one-element list so both overloads share one code path.
		marketBeanList.add(marketBean);
		execute(mContext, marketBeanList, listener);
	}

	@JSONField(name = "list")
	public String getDeleteJsonString() {
        JSONArray jsonArray = new JSONArray();
        // A null list counts as empty, so the loop is skipped rather than failing.
        int nSize = marketBeanList == null ? 0 : marketBeanList.size();
        for (int i = 0; i < nSize; i++) {
            JSONObject jObj = new JSONObject();
            jObj.put("id", marketBeanList.get(i).id);
            jsonArray.add(jObj);
        }
        // Ids "3" and "7" give [{"id":"3"},{"id":"7"}]; an empty or null list gives an empty
        // string instead of "[]".
        return jsonArray.size() > 0 ? jsonArray.toJSONString() : "";
    }

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
