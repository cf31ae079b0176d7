/*
 * Holds one page template read from a database row, together with the Page parsed from its content
 * text. toTemplatePageByCursor uses the Context only to pass it to Page.parsePage. created_at and
 * updated_at are not read from the cursor and stay 0. clone gives a copy whose page can be edited
 * without touching the original.
 */
package com.dortevel.menu.bean.menu;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.support.protocol.page.Page;

/**
 * page模板
 * 
 */
public class TemplatePageBean implements Cloneable {
	public String template_id;
	public String content;
	public int type;
	public int seqno;
	public String templatePage_id;
	public long created_at;
	public long updated_at;
	public String thumb;

	public Page page;

	public static TemplatePageBean toTemplatePageByCursor(Context context,
			Cursor cursor) {
		TemplatePageBean template = new TemplatePageBean();
		template.template_id = cursor
				.getString(cursor.getColumnIndex("template_id"));
		template.content = cursor.getString(cursor.getColumnIndex("content"));
		template.type = cursor.getInt(cursor.getColumnIndex("type"));
		template.seqno = cursor.getInt(cursor.getColumnIndex("seqno"));
		template.templatePage_id = cursor.getString(cursor.getColumnIndex("id"));
		template.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
		template.page = Page.parsePage(context, template.content);
		return template;
	}

	@Override
	public TemplatePageBean clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so page is replaced with its deep copy to keep the
		// two pages separate. page must be non-null here.
		TemplatePageBean cloneItem = (TemplatePageBean) super.clone();
		cloneItem.page = this.page.deepCopy();
		return cloneItem;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
