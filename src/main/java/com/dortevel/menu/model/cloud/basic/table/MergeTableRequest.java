/*
 * Builds and sends the merge-tables request. The constructor takes the chosen TableBeans, execute
 * posts this instance to the merge URL with MergeTableResponse as the reply type, and toParts
 * sends one JSON array string under tables. Each item in that array gives a table's id and, when
 * the table has a merged_table, that table's id.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.Collection;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 合台的请求
 */
public class MergeTableRequest extends ShopRequest {
	/**
	 * Keeps fastjson from writing or reading the raw bean collection when this object is turned
	 * into JSON or built from it.
	 */
	@JSONField(serialize = false, deserialize = false)
	//选中需要合台的桌子列表
	public Collection<TableBean> tableBeanList;

	public MergeTableRequest(Collection<TableBean> tableBeanList){
		this.tableBeanList = tableBeanList;
	}

	@Override
	public List<Part> toParts() {
		List<Part> parts = super.toParts();
		// The merge list goes out as one text field that getMergeTableString builds.
		parts.add(toStringPart("tables", getMergeTableString()));
		return parts;
	}

	/**
	 * 执行合台请求
	 * @param listener
	 */
	public void execute(PostTask.OnPostListener listener) {
		new PostTask(ZimeURL.MenuV3.Business.Table.MERGE_TABLE_URL, this, MergeTableResponse.class, listener).execute();
	}

	/**
	 * 组织合台接口,参数的json string
	 * @return
	 */
	@JSONField(name = "tables")
	public String getMergeTableString() {

		JSONArray mergeTableArray = new JSONArray();

		// A null collection throws here; an empty collection gives "[]", unlike the delete
		// requests, which send an empty string.
		for (TableBean tableBean : tableBeanList) {
			JSONObject item = new JSONObject();
			item.put("id", Long.valueOf(tableBean.id));
			// merged_id is written only for tables that have a merged_table; for example, table 5
			// merged into 9 gives {"id":5,"merged_id":9}, and a plain table 9 gives {"id":9}.
			if (tableBean.merged_table != null)
				item.put("merged_id", Long.valueOf(tableBean.merged_table.id));
			mergeTableArray.add(item);
		}

		return mergeTableArray.toJSONString();
	}


}
