/*
 * Builds the request that updates an existing print scheme. It mirrors the add request but also
 * carries the scheme id, held as a String, so the server knows which scheme to change. The static
 * execute copies a PrintSchemeBean into fields named for the wire format and posts to the modify
 * URL with ModifyPrintSchemeResponse as the result type.
 */
package com.dortevel.menu.model.cloud.basic.print;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 修改方案请求
 *
 */
public class ModifyPrintSchemeRequest extends ShopRequest {
	public String id; // 方案ID
	public int interface_type; // 端口类型
	public String plan_name; // 方案名字
	public int kp_type; // 厨打类型
	public int print_plan; // 打印方案
	public int printpage_num; // 打印份数
	public String print_ip; // 打印IP
	public String spare_id; // 备用打印机ID
	public PrintSchemeBean.Printer printer; // 打印机配置

	@Override
	public List<Part> toParts() {
		List<Part> list = super.toParts();
		list.add(toStringPart("id", id));
		list.add(toStringPart("plan_name", plan_name));
		list.add(toStringPart("interface_type", interface_type));
		list.add(toStringPart("kp_type", kp_type + ""));
		list.add(toStringPart("print_plan", print_plan + ""));
		list.add(toStringPart("printpage_num", printpage_num + ""));
		list.add(toStringPart("print_ip", print_ip));
		list.add(toStringPart("spare_id", spare_id));
		// 这里打印机配置先Bean转成Json字符串，再转成http请求参数
		list.add(toStringPart("printer", JsonUtils.toJson(printer)));
		return list;
	}

	/**
	 * 使用Post提交
	 */
	public static void execute(PrintSchemeBean bean, PostTask.OnPostListener listener) {
		ModifyPrintSchemeRequest request = new ModifyPrintSchemeRequest();
		// Bean names differ from the wire names: name becomes plan_name, kitchenType becomes
		// kp_type, type becomes print_plan, page becomes printpage_num, ip becomes print_ip and
		// spareId becomes spare_id. Every field is copied, so the request matches the bean as it
		// stands at the moment of the call.
		request.id = bean.id;
		request.interface_type = bean.interface_type;
		request.plan_name = bean.name;
		request.kp_type = bean.kitchenType;
		request.print_plan = bean.type;
		request.printpage_num = bean.page;
		request.print_ip = bean.ip;
		request.spare_id = bean.spareId;
		request.printer = bean.printer;
		new PostTask(ZimeURL.MenuV3.PrintScheme.MODIFY_URL, request, ModifyPrintSchemeResponse.class, listener).execute();
	}
}
