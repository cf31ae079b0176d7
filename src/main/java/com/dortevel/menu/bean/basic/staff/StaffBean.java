/*
 * Models a staff member for JSON and for one database row. toContentValues and toStaffBeanByCursor
 * mirror each other column for column, and the operator limits are stored as a JSON string. Some
 * fields have different names on each side: phone is account_phone in JSON and account in the
 * table, job is position_id in JSON, and name is filled from user_name through setName. The card
 * and permissions are not part of the row, so a bean read back from the cursor has an empty card
 * and null permissions. clone deep-copies permissions and operator.
 */
package com.dortevel.menu.bean.basic.staff;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.lib.utils.common.CardCrypto;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

public class StaffBean implements Serializable, Cloneable {
    public String id = "";       //员工ID
    public String user_id = "";    //用户ID
    public String name = "";        //员工名称
    @JSONField(name = "account_phone")
    public String phone = "";        //员工帐号
    public int country_code;
    /**
     * Both flags are stored as ints, and isAdmin and isBind compare them with 1, so 0 or any other
     * value reads as false.
     */
    public int is_admin = 0;   //是否后台管理员
    public int is_bind = 0;    //是否绑定PAD
    @JSONField(name = "position_id")
    public int job = -1;       //职位
    @JSONField(name = "status")
    public int status;      //员工状态: 0 删除 1 启用 2停用
    public String card = "";		//员工的IC卡密文
    public ArrayList<PermissionBean> permissions;//员工权限
    public OperatorInfoBean operator = new OperatorInfoBean();

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("user_id", user_id);
        values.put("name", name);
        values.put("country_code", country_code);
        values.put("account", phone);
        values.put("job", job);
        values.put("status", status);
        values.put("is_admin", is_admin);
        values.put("is_bind", is_bind);
        // The whole OperatorInfoBean is written into one column as a JSON string, and
        // toStaffBeanByCursor parses it back with JSON.parseObject.
        values.put("operator", JSON.toJSONString(operator));
        return values;
    }

    @JSONField(serialize = false)
    public boolean isBind() {
        return is_bind == 1;
    }

    /**
     * This setter is excluded from deserialization, so JSON sets is_bind directly as an int
     * instead of going through here.
     */
    @JSONField(deserialize = false)
    public void setBind(boolean isBind) {
        is_bind = isBind ? 1 : 0;
    }

    @JSONField(serialize = false)
    public boolean isAdmin() {
        return is_admin == 1;
    }

    public void setCard(String cardNo) {
        card = cardNo;
    }

    /**
     * 获取卡号
     */
    @JSONField(name = "card_code")
    public String getCard() {
        // A null or empty card returns "" without calling CardCrypto, and a decryption failure
        // also returns "", so callers cannot tell a missing card from an unreadable one.
        if (!TextUtils.isEmpty(card)) {
            try {
                return CardCrypto.decrypt(card);
            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                // IC卡解析错误时返回空值
                return "";
            }
        }
        return "";
    }

    @JSONField(name = "user_name")
    public void setName(String name) {
        this.name = name;
    }

    public static StaffBean toStaffBeanByCursor(Cursor cursor) {
        StaffBean bean = new StaffBean();
        bean.id = cursor.getString(cursor.getColumnIndex("id"));
        bean.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
        bean.name = cursor.getString(cursor.getColumnIndex("name"));
        bean.country_code = cursor.getInt(cursor.getColumnIndex("country_code"));
        bean.phone = cursor.getString(cursor.getColumnIndex("account"));
        bean.job = cursor.getInt(cursor.getColumnIndex("job"));
        bean.status = cursor.getInt(cursor.getColumnIndex("status"));
        bean.is_admin = cursor.getInt(cursor.getColumnIndex("is_admin"));
        bean.is_bind = cursor.getInt(cursor.getColumnIndex("is_bind"));
        bean.operator = JSON.parseObject(cursor.getString(cursor.getColumnIndex("operator")), OperatorInfoBean.class);
        return bean;
    }

    @Override
    public StaffBean clone() {
        try {
            StaffBean copy = (StaffBean) super.clone();
            ArrayList<PermissionBean> newOperates = new ArrayList<PermissionBean>();
            // A null permissions list becomes an empty list in the copy, and each PermissionBean
            // is cloned so the copy shares no permission objects with the original.
            int amount = permissions == null ? 0 : permissions.size();
            for (int i = 0; i < amount; i++) {
                newOperates.add(permissions.get(i).clone());
            }
            copy.permissions = newOperates;
            copy.operator = operator.clone();
            return copy;

        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

}
