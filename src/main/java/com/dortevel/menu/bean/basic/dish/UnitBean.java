/*
 * A dish unit whose type marks quantities as integer or decimal. It is converted to ContentValues
 * for database writes and read back from a Cursor by toBean and toBeans, and formatQty renders a
 * quantity according to the type. Column indices are looked up on the first toBean call and kept
 * in static fields for every later cursor, so every cursor passed in must share the same column
 * layout.
 */
package com.dortevel.menu.bean.basic.dish;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 菜品单位
 */
public class UnitBean extends BasicDataBean implements Serializable {
    public static final int TYPE_INTEGER = 0; // 整数类型
    public static final int TYPE_DECIMAL = 1; // 小数类型

    public int id;

    @JSONField(name = "unit_id")
    @Deprecated
    public String code = "";

    public String name = "";
    public int type = TYPE_INTEGER; // 类别: 0 - 整数, 1 - 小数

    public float default_qty;

    /** 获得当前数量的格式化后的字符串 */
    public String formatQty(float qty) {
        // Integer units drop the fraction by casting, so 2.7 shows as 2; decimal units show one
        // decimal place through MoneyFormatter.
        return type == TYPE_INTEGER ?
                String.valueOf((int) qty) :
                // 保留1位小数显示
                MoneyFormatter.format(qty, 1);
    }

    /** 实体类转ContentValues */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Keys match the column names initIndex looks up; source_type is read back in toBean but
        // is not written here.
        values.put("id", id);
        values.put("code", code);
        values.put("name", name);
        values.put("type", type);
        values.put("default_qty", default_qty);
        values.put("operate_type", operate_type);
        return values;
    }

    /**
     * 计算所有列的下标值
     */
    private static void initIndex(Cursor cursor) {
        // getColumnIndexOrThrow throws if a column is missing, so the cursor must include all
        // seven columns.
        index_id = cursor.getColumnIndexOrThrow("id");
        index_code = cursor.getColumnIndexOrThrow("code");
        index_name = cursor.getColumnIndexOrThrow("name");
        index_type = cursor.getColumnIndexOrThrow("type");
        index_default_qty = cursor.getColumnIndexOrThrow("default_qty");
        index_operate_type = cursor.getColumnIndexOrThrow("operate_type");
        index_source_type = cursor.getColumnIndexOrThrow("source_type");
    }

    // cursor读取时, 用于获取列值的下标
    private static boolean isIndexInitialized = false;
    private static int index_id = 0;
    private static int index_code = 0;
    private static int index_name = 0;
    private static int index_type = 0;
    private static int index_default_qty = 0;
    private static int index_operate_type = 0;
    private static int index_source_type = 0;

    /** 获取单个实体对象 */
    public static UnitBean toBean(Cursor cursor) {
        // Reads only the row the cursor is positioned on and does not move the cursor.
        if (!isIndexInitialized) {
            isIndexInitialized = true;
            initIndex(cursor);
        }
        UnitBean unit = new UnitBean();
        // id is read as text and parsed, which throws NumberFormatException for a non-numeric
        // value.
        unit.id = Integer.valueOf(cursor.getString(index_id));
        unit.code = cursor.getString(index_code);
        unit.name = cursor.getString(index_name);
        unit.type = cursor.getInt(index_type);
        unit.default_qty = cursor.getFloat(index_default_qty);
        unit.operate_type = cursor.getInt(index_operate_type);
        unit.source_type = cursor.getInt(index_source_type);
        return unit;
    }

    /** 获取数据库中对应数据库表中的所有数据 */
    public static ArrayList<UnitBean> toBeans(Cursor cursor) {
        ArrayList<UnitBean> units = new ArrayList<>();
        // The do-while reads the current row before moving on, so the cursor must already sit on a
        // row (for example after moveToFirst returned true).
        do {
            UnitBean unit = toBean(cursor);
            units.add(unit);
        } while (cursor.moveToNext());

        return units;
    }
}
