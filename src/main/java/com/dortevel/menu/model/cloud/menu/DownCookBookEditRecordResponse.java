/*
 * Binds the edit-record reply through fastjson into a list of CloudEditRecordBean entries. Each
 * entry gives a cookbook id, a count and a created_at time.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

import java.io.Serializable;
import java.util.ArrayList;

public class DownCookBookEditRecordResponse extends Response {
    public ArrayList<CloudEditRecordBean> list;

    public static DownCookBookEditRecordResponse parse(String json) {
        return JSON.parseObject(json, DownCookBookEditRecordResponse.class);
    }

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * response.
     */
    public class CloudEditRecordBean implements Serializable {
        private static final long serialVersionUID = 7951635153798554658L;
        public String cookbook_id;
        public int count;
        public long created_at;
    }
}
