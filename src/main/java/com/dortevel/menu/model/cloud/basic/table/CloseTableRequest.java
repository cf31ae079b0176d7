/*
 * Builds and sends the close-table request for one table. The constructor stores the id, execute
 * posts this instance to the close-table URL with CloseTableResponse as the reply type, and
 * toParts adds that id to the base shop parts.
 */
package com.dortevel.menu.model.cloud.basic.table;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 沽台（或结账结束）
 */
public class CloseTableRequest extends ShopRequest{

	//桌子的id
	public Long id;

	public CloseTableRequest(Long id) {
		this.id = id;
	}

	/**
	 * 获取url
	 * @return
	 */
	public String getUrl() {
		return ZimeURL.MenuV3.Business.Table.CLOSE_TABLE_URL;
	}

	/**
	 * 添加post 参数
	 * @return
	 */
	@Override
	protected List<Part> toParts(){
		List<Part> parts = super.toParts();
		// The id is unboxed with longValue, so a request built with a null id throws here, when
		// the post builds its parts.
		parts.add(toStringPart("id", id.longValue()));
		return parts;
	}

	/**
	 * 执行关台请求
	 * @param listener
	 */
	public void execute(PostTask.OnPostListener listener) {
		new PostTask(getUrl(), this, CloseTableResponse.class, listener).execute();
	}
}
