/*
 * Saves the print layouts for bills, kitchen tickets and labels in the "PrintFormatSetting"
 * preference file, each kind as one JSON array of NoteFormatBean entries. Each entry pairs a
 * paper_type with a content string that itself holds the JSON of the matching format bean. A
 * public getter takes a paper type, reads the private list, decodes the first entry with that type
 * into the specific bean, and builds a default bean when none matches. Setters replace the whole
 * list for a kind, so callers must pass every paper type they want to keep.
 */
package com.dortevel.menu.dao.config;

import android.text.TextUtils;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.bean.print.LabelFormatBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.PreferenceUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 打印格式
 * */
public class PrintFormatSetting {
	private static final String CONFIG_FILE_NAME = "PrintFormatSetting";
	private static final String BILL_FORMAT = "bill_format";
	private static final String KITCHEN_FORMAT = "kitchen_format";
	private static final String LABEL_FORMAT = "label_format";

	/**
	 * 获取当前所有的账单格式
	 * */
	private static List<NoteFormatBean> getBillFormat() {
		// An empty list is returned when the key is missing or empty, so the public getter falls
		// through to its defaults.
		List<NoteFormatBean> list = new ArrayList<>();
		String json = PreferenceUtils.get(CONFIG_FILE_NAME, BILL_FORMAT, "");
		if (!TextUtils.isEmpty(json)) {
			list = JsonUtils.fromJsonList(json, NoteFormatBean.class);
		}
		return list;
	}

	/**
	 * 设置账单格式
	 * */
	public static void setBillFormat(List<NoteFormatBean> list) {
		// A null list fails with a JUnit assertion error before anything is written.
		Assert.assertNotNull(list);
		PreferenceUtils.put(CONFIG_FILE_NAME, BILL_FORMAT, JsonUtils.toJson(list));
	}

	/**
	 * 获取指定类型打印机分类的账单格式
	 * */
	public static BillFormatBean getBillFormat(int paperType) {
		BillFormatBean billFormat = null;
		List<NoteFormatBean> list = getBillFormat();
		for (NoteFormatBean temp : list) {
			if (temp.paper_type == paperType) {
				// The content is a second layer of JSON. The loop stops at the first matching
				// paper type, so any later entry with the same type is ignored.
				billFormat = (BillFormatBean) JsonUtils.fromJson(temp.content, (Type) BillFormatBean.class);
				break;
			}
		}
		// 初始化默认账单
		if (billFormat == null) {
			billFormat = new BillFormatBean();
			billFormat.print_logo = false;
			billFormat.logo_image = null;
			billFormat.print_amount_type = new boolean[5];
			for (int i = 0; i < billFormat.print_amount_type.length; i++) {
				billFormat.print_amount_type[i] = true;
			}
			billFormat.tail_info = new String[2];
			billFormat.tail_info[0] = ResourceUtils.getString(R.string.zime_internet_catering);
			billFormat.tail_info[1] = ResourceUtils.getString(R.string.company_website);
		}
		return billFormat;
	}

	/**
	 * 获取当前所有的厨打格式
	 * */
	private static List<NoteFormatBean> getKitchenFormat() {
		List<NoteFormatBean> list = new ArrayList<>();
		String json = PreferenceUtils.get(CONFIG_FILE_NAME, KITCHEN_FORMAT, "");
		if (!TextUtils.isEmpty(json)) {
			list = JsonUtils.fromJsonList(json, NoteFormatBean.class);
		}
		return list;
	}

	/**
	 * 设置厨打格式
	 * */
	public static void setKitchenFormat(List<NoteFormatBean> list) {
		Assert.assertNotNull(list);
		PreferenceUtils.put(CONFIG_FILE_NAME, KITCHEN_FORMAT, JsonUtils.toJson(list));
	}

	/**
	 * 获取指定类型打印机分类的厨打格式
	 * */
	public static KitchenFormatBean getKitchenFormat(int paperType) {
		KitchenFormatBean kitchenFormat = null;
		List<NoteFormatBean> list = getKitchenFormat();
		for (NoteFormatBean temp : list) {
			if (temp.paper_type == paperType) {
				kitchenFormat = (KitchenFormatBean) JsonUtils.fromJson(temp.content, (Type) KitchenFormatBean.class);
				break;
			}
		}
		// 初始化默认厨打
		if (kitchenFormat == null) {
			kitchenFormat = new KitchenFormatBean(); // 默认厨打格式
			kitchenFormat.dish_count_decimal_places = 1; // 保留一位小数
			kitchenFormat.print_set_meal_name = true;// 打印
			kitchenFormat.dish_text_size = PrintTextSize.MEDIUM_SIZE.value;// 中号字体
			kitchenFormat.tail_total_line = true; // 打印合计线
		}
		return kitchenFormat;
	}

	/**
	 * 获取当前所有的标签格式
	 * */
	private static List<NoteFormatBean> getLabelFormat() {
		List<NoteFormatBean> list = new ArrayList<>();
		String json = PreferenceUtils.get(CONFIG_FILE_NAME, LABEL_FORMAT, "");
		if (!TextUtils.isEmpty(json)) {
			list = JsonUtils.fromJsonList(json, NoteFormatBean.class);
		}
		return list;
	}

	/**
	 * 设置标签格式
	 * */
	public static void setLabelFormat(List<NoteFormatBean> list) {
		Assert.assertNotNull(list);
		PreferenceUtils.put(CONFIG_FILE_NAME, LABEL_FORMAT, JsonUtils.toJson(list));
	}

	/**
	 * 获取指定类型打印机的标签格式
	 * */
	public static LabelFormatBean getLabelFormat(int paperType) {
		LabelFormatBean labelFormat = null;
		List<NoteFormatBean> list = getLabelFormat();
		for (NoteFormatBean temp : list) {
			if (temp.paper_type == paperType) {
				labelFormat = (LabelFormatBean) JsonUtils.fromJson(temp.content, (Type) LabelFormatBean.class);
				break;
			}
		}
		// With no stored match, a label defaults to no logo and medium dish text, and other fields
		// keep the bean's initial values.
		if (labelFormat == null) {
			labelFormat = new LabelFormatBean();
			labelFormat.has_logo = false;
			labelFormat.dish_text_size = PrintTextSize.MEDIUM_SIZE.value;
		}
		return labelFormat;
	}
}
