/*
 * Holds the page templates of a cookbook: a head, a middle and a cover template in single slots,
 * and all other types in a list plus an id map. loadTemplates sorts database rows into these by
 * type, and each getter returns clones rather than the cached objects. A slot getter called before
 * its slot is filled throws NullPointerException, since only CloneNotSupportedException is caught.
 */
package com.dortevel.menu.model.cache.menu;

import android.content.Context;
import android.text.TextUtils;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.menu.TemplatePageBean;
import com.dortevel.menu.dao.utils.TemplateDBUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 菜本模板缓存
 */
public class TemplateCache {

	private static TemplatePageBean headTemplate;
	private static void setHeadTemplate(TemplatePageBean template) {
		headTemplate = template;
	}
	/**
	 * 获取首页模本
	 * @return
	 */
	public static TemplatePageBean getHeadTemplate() {
		// Returns null only if cloning throws CloneNotSupportedException.
		TemplatePageBean temp = null;
		try {
			temp = headTemplate.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return temp;
	}

	private static TemplatePageBean middleTemplate;
	private static void setMiddleTemplate(TemplatePageBean template) {
		middleTemplate = template;
	}
	/**
	 * 获取中间页的模板
	 * @return
	 */
	public static TemplatePageBean getMiddleTemplate() {
		TemplatePageBean temp = null;
		try {
			temp = middleTemplate.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return temp;
	}

	private static TemplatePageBean coverTemplate;
	private static void setCoverTemplate(TemplatePageBean template) {
		coverTemplate = template;
	}
	/**
	 * 获取精美封面初始模板
	 * @return
	 */
	public static TemplatePageBean getCoverTemplate() {
		TemplatePageBean temp = null;
		try {
			temp = coverTemplate.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return temp;
	}

	private static HashMap<String, TemplatePageBean> templatesById = new HashMap<>();
	private static ArrayList<TemplatePageBean> templates = new ArrayList<TemplatePageBean>();
	private static void addTemplate(TemplatePageBean template) {
		// The concatenation turns a null id into "null", so only an empty-string id is skipped.
		if (TextUtils.isEmpty("" + template.templatePage_id)) {
			return;
		}
		templatesById.put("" + template.templatePage_id, template);
		templates.add(template);
	}

	/**
	 * 根据模板页ID获取模板
	 * @param templatePage_id
	 * @return
	 */
	public static TemplatePageBean getTemplateById(String templatePage_id) {
		TemplatePageBean temp = null;
		// A null or empty id returns null without touching the slots.
		if (TextUtils.isEmpty(templatePage_id)) {
			return temp;
		}
		try {
			// Slots are compared in the order head, middle, cover, and each one reached must be
			// set; an id matching none of them and absent from the map yields null.
			if (TextUtils.equals(templatePage_id, headTemplate.templatePage_id)) {
				temp = getHeadTemplate();
			}else if (TextUtils.equals(templatePage_id, middleTemplate.templatePage_id)) {
				temp = getMiddleTemplate();
			}else if (TextUtils.equals(templatePage_id, coverTemplate.templatePage_id)) {
				temp = getCoverTemplate();
			} else{
				TemplatePageBean cached = templatesById.get(templatePage_id);
				temp = cached == null ? null : cached.clone();
			}
		} catch (CloneNotSupportedException e) { // 理论上该异常不会出现
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * 获取普通模板（首页、中间页、封面模板除外）的副本
	 * @return
	 */
	public static ArrayList<TemplatePageBean> getAllTemplates() {
		// A clone that fails is left out, so the result can be shorter than the cached list.
		ArrayList<TemplatePageBean> tempList = new ArrayList<>();
		for (int i = 0; i < templates.size(); i++) {
			try {
				tempList.add(templates.get(i).clone());
			} catch (CloneNotSupportedException e) { // 理论上该异常不会出现
				e.printStackTrace();
			}
		}
		return tempList;
	}

	/**
	 * 清空缓存。
	 */
	public static void clear() {
		templates.clear();
		headTemplate = null;
		coverTemplate = null;
		middleTemplate = null;
	}


	/** 将模板存入缓存 */
	public static void loadTemplates(Context context, String cookbookId) {
		ArrayList<TemplatePageBean> templateList = TemplateDBUtils.getAllTemplate(context, ZimeApp.getDbHelper(), cookbookId);
		for (int i = 0; i < templateList.size(); i++) {
			TemplatePageBean temp = templateList.get(i);
			// Types 1, 2 and 3 fill the single slots, so if several rows share one of these types
			// the last one wins; every other type goes to the list. Nothing is cleared first, so
			// repeated loads append the ordinary templates again.
			switch (temp.type){ // 加载模板
				case 1:
					setHeadTemplate(temp);
					break;
				case 2:
					setMiddleTemplate(temp);
					break;
				case 3:
					setCoverTemplate(temp);
					break;
				default:
					addTemplate(temp); // 加载普通模板
					break;
			}
		}
	}
}
