/*
 * Turns a stored print job into the bytes sent to a printer, and converts it to and from database
 * rows. A task holds its content in print_msg as one or more segments separated by "&".
 * getPrintData renders each segment in turn: an optional reprint banner, the text with each
 * <logo>…</logo> span replaced by an image or the shop name, and an optional footer with the print
 * time, a divider and a feed-and-cut. The paper type comes from the print scheme, which
 * getPaperTypeOrdinal loads from the database on first use when it is still null. toBean and
 * toContentValues map the same columns in each direction.
 */
package com.dortevel.menu.print.task;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.squareup.picasso.Picasso;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.dao.config.PrintFormatSetting;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.print.command.BitmapCommand;
import com.dortevel.menu.print.command.format.EscPosCommands;
import com.dortevel.menu.print.command.format.EscPosTextBuilder;
import com.dortevel.menu.print.notetype.NoteType;
import com.dortevel.menu.print.printer.PaperType;
import com.dortevel.menu.print.printer.PrinterParam;
import com.dortevel.menu.print.printer.PrinterType;
import com.dortevel.menu.print.status.PrintResult;
import com.dortevel.menu.print.status.PrintStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 打印任务
 */
public class PrintTask implements Serializable {
    /* column */
    public String code; // 打印任务 code
    public Long order_id; // 订单唯一ID
    public String print_scheme_id; // 打印方案 ID
    public Long table_id; // 桌位 ID
    public String table_name = ""; // 桌位名称
    public String bill_id = ""; // 单据 ID
    public int note_type; // 单据类型值
    /**
     * toBean sets this from the stored column, and toContentValues writes the column from result
     * instead, so result is what counts when saving.
     */
    public int print_result; // 打印任务结果 0:失败 1：成功
    public String action_time = ""; // 动作发生时间
    public String print_time = ""; // 打印操作时间
    /**
     * Values above 1 add the "printed N times" banner to each segment for note types whose
     * isNeedShowPrintTimes is true.
     */
    public int print_times = 0; // 打印次数
    public int is_self;
    public String id;

    /**
     * The three fields marked serialize=false are left out of fastjson output, so JSON carries
     * only print_scheme_id and note_type; toBean rebuilds the objects from those ids.
     */
    @JSONField(serialize = false)
    public PrintSchemeBean print_scheme; // 打印方案
    @JSONField(serialize = false)
    public NoteType type; // 单据类型
    @JSONField(serialize = false)
    public PrintResult result; // 打印结果

    public String pad_mac; // 平板的mac地址

    /**
     * May hold several segments split on "&"; each segment may contain <logo>…</logo> spans, and
     * the text between the tags is never printed.
     */
    public String print_msg = ""; // 打印内容

    public PrintTask() {
    }

    /**
     * type must be non-null because its value is read at once; a null scheme leaves
     * print_scheme_id empty. Each call creates a new random code and stamps action_time with the
     * current time.
     */
    public PrintTask(PrintSchemeBean print_scheme, NoteType type, String print_msg) {
        this.print_scheme = print_scheme;
        this.print_scheme_id = print_scheme == null ? "" : print_scheme.id;
        this.type = type;
        this.note_type = type.value;
        this.print_msg = print_msg;
        this.code = UUID.randomUUID().toString();
        this.action_time = DateUtils.formatDateTime(System.currentTimeMillis());
    }

    /**
     * The cursor must already be on a valid row; rows are read from the current position to the
     * end, so a cursor not yet moved to its first row fails on the first read.
     */
    public static ArrayList<PrintTask> toBeans(Cursor cursor) {
        ArrayList<PrintTask> beanList = new ArrayList<PrintTask>();
        do {
            beanList.add(toBean(cursor));
        } while (cursor.moveToNext());
        return beanList;
    }

    /**
     * Every column is looked up with getColumnIndexOrThrow, so a missing column throws instead of
     * giving a default. note_type must parse as an int, or Integer.parseInt throws.
     */
    public static PrintTask toBean(Cursor cursor) {
        String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
        String print_scheme_id = cursor.getString(cursor.getColumnIndexOrThrow("print_scheme_id"));
        String note_type = cursor.getString(cursor.getColumnIndexOrThrow("note_type"));
        String print_content = cursor.getString(cursor.getColumnIndexOrThrow("print_content"));
        String print_result = cursor.getString(cursor.getColumnIndexOrThrow("print_result"));
        String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        long order_id = cursor.getLong(cursor.getColumnIndexOrThrow("order_id"));
        String bill_id = cursor.getString(cursor.getColumnIndexOrThrow("bill_id"));
        String table_id = cursor.getString(cursor.getColumnIndexOrThrow("table_id"));
        // table_id is read as text; empty or null becomes 0, while non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        long table_id_long = (TextUtils.isEmpty(table_id) ? 0 : Long.valueOf(table_id));
        String table_name = cursor.getString(cursor.getColumnIndexOrThrow("table_name"));
        String action_time = cursor.getString(cursor.getColumnIndexOrThrow("action_time"));
        String print_time = cursor.getString(cursor.getColumnIndexOrThrow("print_time"));
        int print_times = cursor.getInt(cursor.getColumnIndexOrThrow("print_times"));
        int is_self = cursor.getInt(cursor.getColumnIndexOrThrow("is_self"));
        // The scheme may have been deleted, so print_scheme can be null here and the constructor
        // then leaves print_scheme_id empty.
        PrintSchemeBean print_scheme = PrintSchemeDBUtils.queryById(print_scheme_id);
        PrintTask bean = new PrintTask(print_scheme, NoteType.getType(Integer.parseInt(note_type)), print_content);
        // These assignments overwrite the new code and action_time that the constructor generated,
        // so the stored values win.
        bean.code = code;
        bean.order_id = order_id;
        bean.bill_id = bill_id;
        bean.table_id = table_id_long;
        bean.table_name = table_name;
        bean.action_time = action_time;
        bean.print_time = print_time;
        bean.print_times = print_times;
        bean.is_self = is_self;
        bean.id = id;
        // 打印方案可能已不存在，需要判空
        String type = print_scheme == null ? "" : print_scheme.id;
        bean.result = new PrintResult(type);
        bean.result.primaryStatus = PrintStatus.PRINT_FAIL;
        // The task counts as failed unless the column says otherwise: "1" gives success, while
        // null, "", "0" or any non-numeric text all stay at failure.
        bean.print_result = 0;
        if (!TextUtils.isEmpty(print_result) && FileUtils.isNumeric(print_result) && Integer.parseInt(print_result) == 1) {
            bean.result.primaryStatus = PrintStatus.PRINT_SUCCESS;
            bean.print_result = 1;
        }
        return bean;
    }

    /**
     * 获取打印数据
     *
     * @param time 打印时间
     */
    @JSONField(serialize = false)
    public byte[] getPrintData(long time) throws IOException {
        // print_time is updated before the empty check, so even an empty task gets the time of
        // this attempt.
        print_time = DateUtils.formatDateTime(time);
        if (TextUtils.isEmpty(print_msg)) {
            return new byte[0];
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] msgArray = print_msg.split("&");
        for (String msg : msgArray) {
            // 再次打印才显示再次打印的信息
            if (type.isNeedShowPrintTimes() && print_times > 1) {
                // For STYLUS printers the banner is wrapped with EscPosTextBuilder.logo; other
                // printer types get the plain inverted double-height text.
                PrinterParam param = print_scheme.toPrinterParameter();
                String reprintMsg = EscPosTextBuilder.invertedDoubleHeight("这是第" + print_times + "次打印\r\n");
                // 普通打印机
                if (param.printerType == PrinterType.STYLUS) {
                    write(out, EscPosTextBuilder.logo(reprintMsg));
                } else {
                    write(out, reprintMsg);
                }
            }

            // logo标签
            int from = 0;
            int to;
            // Example "A<logo>x</logo>B": start is 1, moves to 7, "</logo>" is found at 8, "A" is
            // written, start goes back to 1 and from becomes 15. The next search finds nothing, so
            // the loop ends and "B" is written below. An opening tag with no closing tag ends the
            // loop, and the rest of the text, tag included, is printed as plain text.
            do {
                int start = msg.indexOf("<logo>", from);
                if (start == -1) {
                    break;
                }

                to = msg.indexOf("</logo>", start += "<logo>".length());
                if (to == -1) {
                    break;
                }
                write(out, msg.substring(from, start -= "<logo>".length()));
                BillFormatBean billFormat = PrintFormatSetting.getBillFormat(getPaperTypeOrdinal());
                // Picasso's get() loads the image synchronously, so this method must run off the
                // main thread. It uses the logo configured for this paper type, not anything
                // written between the tags.
                Bitmap image = Picasso.with(ZimeApp.getInstance()).load(billFormat.logo_image).get();
                if (image != null) {
                    write(out, BitmapCommand.toBitImage(image));
                } else {
                    // When no image is loaded, the shop name is printed as a centered line in its
                    // place.
                    PrinterParam param = print_scheme.toPrinterParameter();
                    write(out, EscPosTextBuilder.mediumCenteredLine(param.paperType, ShopInfo.getShopName()));
                }
                from = to + "</logo>".length();
            } while (true);
            // Writes whatever follows the last closing tag, or the whole segment when it has no
            // logo tags.
            write(out, msg.substring(from));
            // 输出打印时间
            if (type.isShowPrintTime()) {
                String time_text = DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", time);
                // Starts the divider on a new line when the segment's text did not already end
                // with CRLF.
                if (!msg.endsWith("\r\n")) {
                    write(out, "\r\n");
                }
                write(out, EscPosTextBuilder.divider(print_scheme.toPrinterParameter().paperType));
                write(out, withLabel(R.string.print_time, time_text));
                if (NoteType.RECEPTION_PHONE_ORDER_SEND == type) {
                    write(out, getFooter());
                }
                write(out, "\r\n");
                // The feed-and-cut is written for every segment, so a multi-segment message is cut
                // into separate slips; on 58 mm paper write strips the cut sequence.
                write(out, EscPosTextBuilder.FEED_AND_CUT);
            }
        }

        return out.toByteArray();
    }

    /**
     * 写入指定格式的内容进流中
     *
     * @param out    字节数组输出流
     * @param object 被写入的内容
     * @throws IOException 可能抛出的异常
     */
    private void write(OutputStream out, Object object) throws IOException {
        byte[] data;
        if (object instanceof String) {
            String cmd = (String) object;
            // On 58 mm paper, every cut command inside string content is removed before encoding;
            // byte[] content such as bitmap data passes through unchanged.
            if (getPaperTypeOrdinal() == PaperType.PAPER_58.ordinal()) {
                cmd = cmd.replaceAll(new String(EscPosCommands.Feed.CUT), "");
            }
            // Text is encoded as GBK, which the printer is expected to decode. Objects that are
            // neither String nor byte[] are ignored without writing anything.
            data = cmd.getBytes("GBK");
            out.write(data);
        } else if (object instanceof byte[]) {
            data = (byte[]) object;
            out.write(data);
        }
    }

    /**
     * 获取打印方案的纸张类型,如果还为空,从数据库查询
     *
     * @return PaperType#ordinal()
     */
    private int getPaperTypeOrdinal() {
        // Loads the scheme lazily from its id, so the paper type can be resolved for tasks built
        // without a scheme object.
        if (print_scheme == null) {
            print_scheme = PrintSchemeDBUtils.queryById(print_scheme_id);
        }
        // With no scheme available the paper falls back to 80 mm; the stored printer paperType is
        // an int that is compared with PaperType ordinals.
        return print_scheme == null ? PaperType.PAPER_80.ordinal() : print_scheme.printer.paperType;
    }

    /**
     * 添加字段Label
     */
    private String withLabel(int res, String text) {
        // The label comes from the string resource, joined with a colon, for example
        // "<label>:2024-01-01 12:00:00".
        return ResourceUtils.getString(res) + ":" + text;
    }

    /**
     * 获取页脚宣传文字
     */
    private String getFooter() {
        // Two blank lines separate the footer from the print time; the two centered lines are
        // sized for the scheme's paper type.
        PrinterParam param = print_scheme.toPrinterParameter();
        StringBuilder footer = new StringBuilder();
        footer.append("\r\n").append("\r\n");
        footer.append(EscPosTextBuilder.centeredLine(param.paperType, ResourceUtils.getString(R.string.zime_internet_catering)));
        footer.append(EscPosTextBuilder.centeredLine(param.paperType, ResourceUtils.getString(R.string.company_website)));
        return footer.toString();
    }

    /**
     * 转换为数据库列映射
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("code", code);
        // type must be non-null here. Without a scheme, the stored print_scheme_id is used.
        values.put("print_scheme_id", print_scheme == null ? print_scheme_id : print_scheme.id);
        values.put("order_id", order_id);
        values.put("bill_id", bill_id);
        values.put("table_id", table_id);
        values.put("table_name", table_name);
        values.put("note_type", type.value);
        // The print_result column is left out when no result is attached, so an update does not
        // overwrite the existing value.
        if (result != null) {
            values.put("print_result", result.isPrintSuccess() ? 1 : 0);
        }
        values.put("print_content", print_msg);
        values.put("action_time", action_time);
        // print_time is saved only after a successful print, so a failed attempt keeps the earlier
        // stored time.
        if (result != null && result.isPrintSuccess()) {
            values.put("print_time", print_time);
        }
        values.put("print_times", print_times);
        values.put("is_self", is_self);
        return values;
    }

}
