/*
 * Report reply carrying a string list field and an is_business flag kept as a nullable Boolean but
 * exchanged in JSON as int 1 or 0.
 */
package com.dortevel.menu.model.cloud.report;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.model.cloud.Response;

/**
 * 发送报表REST API.
 */
public class ReportResponse extends Response {

    public String list;

    @Nullable
    @JSONField(deserialize = false, serialize = false)
    public Boolean is_business;

    @JSONField(name = "is_business")
    public int is_business() {
        // Gives 0 if is_business was never set.
        return Boolean.TRUE.equals(is_business) ? 1 : 0;
    }

    @JSONField(name = "is_business")
    public void setIs_business(int is_business) {
        // Any value other than 1, such as 2 or -1, becomes false.
        this.is_business = is_business == 1;
    }

}
