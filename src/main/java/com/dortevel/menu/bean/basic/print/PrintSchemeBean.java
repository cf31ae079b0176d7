/*
 * Describes a print scheme: name, network address, interface kind, print purpose, kitchen grouping
 * and copy count. A nested Printer holds the paper, printer and label types and the serial or USB
 * device info. toBean and toContentValues move a scheme through a table row where the Printer is
 * stored as one JSON string in the "printer" column. setPrinter parses that same kind of string
 * from JSON input, and toPrinterParameter turns the Printer's ints into printer-layer types.
 * equals and hashCode use the id alone, so id must be set before beans are compared or put into
 * hashed collections.
 */
package com.dortevel.menu.bean.basic.print;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.serialport.SerialPortInfoBean;
import com.dortevel.menu.print.printer.LabelType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.printer.PrinterType;
import com.dortevel.menu.print.printer.UsbPrinterInfo;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *      打印方案
 *
 */
public class PrintSchemeBean implements SpinnerItem, Serializable, Cloneable {

	/** 接口类型(网络端口、USB、串口)*/
	public static final int InterfaceType_NET = 0;
	/**
	 * isUsbPrinter, isNetPrinter and isSerialPortPrinter compare interface_type with these values.
	 */
	public static final int InterfaceType_USB = 1;
	public static final int InterfaceType_SERIAL_PORT = 2;
	/** 打印类型（出单、出品、厨打、标签)*/
	public static final int PrintType_BILL = 0;
	/**
	 * Values of type. getSchemeType maps each of the four to a label.
	 */
	public static final int PrintType_PRODUCTION = 1;
	public static final int PrintType_KITCHEN = 2;
	public static final int PrintType_LABEL = 3;
	/**出单打印分类(菜品，菜品类型，餐桌)*/
	public static final  int KitchenType_DISH = 0;
	/**
	 * Values of kitchenType, which defaults to KitchenType_DISH.
	 */
	public static final  int KitchenType_TYPE = 1;
	public static final  int KitchenType_TABLE = 2;

	/** id*/
	public String id;
	/** 名称*/
	@JSONField(name = "plan_name")
	public String name;
	/** ip地址*/
	@JSONField(name = "print_ip")
	public String ip;
	/** 接口类型*/
	public int interface_type;
	/**打印类型 0:出单 1:出品 2:厨打 3:标签*/
	@JSONField(name = "print_plan")
	public int type = PrintType_BILL;
	/** 出单类型（0：菜品打印，1：菜品按类型，2：餐桌打印）*/
	@JSONField(name = "kp_type")
	public int kitchenType = KitchenType_DISH;
	/** 打印张数*/
	@JSONField(name = "printpage_num")
	public int page = 1;
	/** 打印机*/
	public Printer printer = new Printer();
	/*子商家id  */
	@JSONField(name = "spare_id")
	public String spareId = "";

    /**
     * Left out of JSON output, but persisted as 1/0 in the "checked" column.
     */
    @JSONField(serialize = false)
    public boolean isChecked;
    @JSONField(serialize = false)
    public boolean isCashBoxChecked;

	/**
	 * Nested printer settings that are stored and parsed as a JSON string. The three ints default
	 * to 0 and are turned into the printer types by toPrinterParameter.
	 */
	public static class Printer implements Serializable, Cloneable {
		/** 纸张类型 */
		@JSONField(name = "paper_type")
		public int paperType = 0;
		/** 打印机类型*/
		@JSONField(name = "printer_type")
		public int printerType = 0;
		/** 标签纸类型 */
		@JSONField(name = "label_type")
		public int labelType = 0;
        public SerialPortInfoBean serialPort;
        public UsbPrinterInfo usbPrinterInfo;
        @Override
		protected Printer clone() throws CloneNotSupportedException {
			// A field copy only, so serialPort and usbPrinterInfo stay shared between original and
			// copy.
			return (Printer) super.clone();
		}
	}

	/** 从cursor 获取打印方案 */
	public static PrintSchemeBean toBean(Cursor cursor) {
		PrintSchemeBean printer = new PrintSchemeBean();
		printer.id = cursor.getString(cursor.getColumnIndex("id"));
		// spare_id, interface and printer are read with getColumnIndexOrThrow, so a cursor lacking
		// any of them fails with IllegalArgumentException.
		printer.spareId = cursor.getString(cursor.getColumnIndexOrThrow("spare_id"));
		printer.ip = cursor.getString(cursor.getColumnIndex("ip"));
		printer.name = cursor.getString(cursor.getColumnIndex("name"));
		printer.interface_type = cursor.getInt(cursor.getColumnIndexOrThrow("interface"));
		printer.type = cursor.getInt(cursor.getColumnIndex("type"));
		printer.kitchenType = cursor.getInt(cursor.getColumnIndex("kitchen_type"));
		printer.page = cursor.getInt(cursor.getColumnIndex("page"));
		String printerStr = cursor.getString(cursor.getColumnIndexOrThrow("printer"));
		printer.printer = JsonUtils.fromJson(printerStr, Printer.class);
		// A default Printer replaces a null parse result, so toPrinterParameter and clone can use
		// printer without a null check.
		if (printer.printer == null)
			printer.printer = new Printer();
		// Only a stored 1 reads as true, mirroring the 1/0 written by toContentValues.
		printer.isChecked = cursor.getInt(cursor.getColumnIndex("checked")) == 1;
		printer.isCashBoxChecked = cursor.getInt(cursor.getColumnIndex("cash_box_checked")) == 1;
		return printer;
	}

	/** 从cursor 获取打印方案列表 */
	public static ArrayList<PrintSchemeBean> toBeans(Cursor cursor) {
		// The cursor must already be on a valid row, since the do-while reads the current row
		// before calling moveToNext.
		ArrayList<PrintSchemeBean> payWays = new ArrayList<>();
		do {
			payWays.add(toBean(cursor));
		} while (cursor.moveToNext());
		return payWays;
	}

	/** 获取打印方案类型*/
	public static String getSchemeType(int type) {
		// Any type outside 0 to 3 returns null.
		String schemeType = null;
		switch (type) {
			case PrintType_BILL: {
				schemeType = ResourceUtils.getString(R.string.print_scheme_bill);
			}
				break;
			case PrintType_PRODUCTION: {
				schemeType = ResourceUtils.getString(R.string.production);
			}
				break;
			case PrintType_KITCHEN: {
				schemeType = ResourceUtils.getString(R.string.dish_print_kitchen);
			}
				break;
			case PrintType_LABEL: {
				schemeType = ResourceUtils.getString(R.string.label);
			}
				break;
		}
		return schemeType;
	}

	/**
	 * @return 打印机参数
	 */
	public PrinterParam toPrinterParameter() {
		PrinterParam param = new PrinterParam();
		// Each int of the nested Printer goes through the matching type's valueOf, so printer must
		// be non-null here.
		param.paperType = PaperType.valueOf(printer.paperType);
		param.printerType = PrinterType.valueOf(printer.printerType);
		param.labelType = LabelType.valueOf(printer.labelType);
		return param;
	}

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", id);
		contentValues.put("spare_id", spareId);
		contentValues.put("kitchen_type", kitchenType);
		contentValues.put("ip", ip);
		contentValues.put("name", name);
		contentValues.put("interface", interface_type);
		contentValues.put("page", page);
		contentValues.put("type", type);
		// The Printer is written as a JSON string, the same form toBean parses back.
		contentValues.put("printer", JsonUtils.toJson(printer));
		// Booleans are stored as 1/0 and read back by comparing with 1.
		contentValues.put("checked", isChecked ? 1 : 0);
		contentValues.put("cash_box_checked", isCashBoxChecked ? 1 : 0);
		return contentValues;
	}

	@JSONField(name = "printer")
	public void setPrinter(String printerStr) {
		// Receives the printer settings as a JSON string. Unlike toBean, it substitutes no default
		// Printer when the result is null.
		this.printer = JsonUtils.fromJson(printerStr, Printer.class);
	}

	@JSONField(serialize = false)
	public boolean isUsbPrinter() {
		return interface_type == InterfaceType_USB;
	}

	@JSONField(serialize = false)
	public boolean isNetPrinter() {
		return interface_type == InterfaceType_NET;
	}

	@JSONField(serialize = false)
	public boolean isSerialPortPrinter() {
		return interface_type == InterfaceType_SERIAL_PORT;
	}

	@Override
	public String toSpinnerName() {
		return name;
	}

	@Override
	public PrintSchemeBean clone() {
		PrintSchemeBean printSchemeBean = null;
		try {
			printSchemeBean = (PrintSchemeBean) super.clone();
			// The Printer is cloned separately so the copy's paper, printer and label types can
			// change without touching the original. The device info objects inside it remain
			// shared.
			printSchemeBean.printer = printer.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return printSchemeBean;
	}

	@Override
	public int hashCode() {
		// id must be non-null. Hashing on the same id that equals compares keeps the two
		// consistent.
		return id.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof PrintSchemeBean)) {
			return false;
		}
		PrintSchemeBean bean = (PrintSchemeBean) o;
		// Two schemes with the same id are equal even when every other field differs.
		return id.equals(bean.id);
	}
}
