/*
 * Binds the sequence reply through fastjson into two lists, one of page seqno entries and one of
 * category seqno entries, both keyed by cookbook_id, plus the cookbook image.
 */
package com.dortevel.menu.model.cloud.menu;

import com.alibaba.fastjson.JSON;
import com.dortevel.menu.model.cloud.Response;

import java.util.ArrayList;

public class DownCookPageSeqResponse extends Response {
    public ArrayList<CloudCookPageSeqBean> cookpage_list;
    public ArrayList<CloudCategorySeqBean> category_list;
    /** 属性，菜谱图片 */
    public String thumb;

    public static DownCookPageSeqResponse parse(String json) {
        return JSON.parseObject(json, DownCookPageSeqResponse.class);
    }
    
    public class CloudCookPageSeqBean {
        public String cookbook_id;
        public String cookpage_id;
        public int seqno;
    }
    
    /**
     * Same shape as the page entry, with type_id in place of cookpage_id.
     */
    public class CloudCategorySeqBean {
        public String cookbook_id;
        public String type_id;
        public int seqno;
    }
    

}
