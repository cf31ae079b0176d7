/*
 * Carries only a page's id and sequence number, copied from a CookPageBean by
 * cookPageToCookPageSeq, and renders as JSON through toString.
 */
package com.dortevel.menu.bean.menu;

import com.alibaba.fastjson.JSON;

public class CookPageSeqBean {

    public int seqno;
    public String cookpage_id;

    public static CookPageSeqBean cookPageToCookPageSeq(CookPageBean page) {
        CookPageSeqBean seq = new CookPageSeqBean();
        seq.cookpage_id = page.cookpage_id;
        seq.seqno = page.seqno;

        return seq;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
