/*
 * Builds and sends the request that fetches every table area together with its tables. The static
 * execute creates a request and posts it to the area-and-table URL, expecting a
 * GetTableAreaAndTableResponse. No toParts override is shown, so only the inherited shop parts are
 * sent.
 */
package com.dortevel.menu.model.cloud.basic.table;

import android.content.Context;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

/**
 * 获取桌子区域和桌子的接口
 *
 */
public class GetTableAreaAndTableRequest extends ShopRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * The Context argument is not stored or used.
	 */
	public GetTableAreaAndTableRequest(Context context){

	}

	/**
	 * 获取桌子区域和桌子的请求
	 * @param context
	 * @param listener
	 */
	public static void execute(Context context, PostTask.OnPostListener listener) {
		GetTableAreaAndTableRequest getTableAreaAndTableRequest = new GetTableAreaAndTableRequest(context);
		new PostTask(ZimeURL.MenuV3.Table.GET_AREA_AND_TABLE_URL, getTableAreaAndTableRequest, GetTableAreaAndTableResponse.class, listener).execute();
	}
}
