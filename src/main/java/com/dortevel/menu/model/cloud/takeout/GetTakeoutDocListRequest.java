/*
 * Requests one page of takeout documents in a time range. The begin and end timestamps, offset and
 * limit for paging, and a free query string are all sent as form fields after the base shop parts.
 * They are posted via PostTask to the document-list endpoint, with replies read into
 * GetTakeoutDocListResponse.
 */
package com.dortevel.menu.model.cloud.takeout;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class GetTakeoutDocListRequest extends ShopRequest{
    /** 时间戳--开始时间 */
    public long begin;
    /** 时间戳--结束时间 */
    public long end;
    /** 分页参数 */
    public int offset;
    /** 分页参数 */
    public int limit;
    /** 查询条件 **/
    public String query_string;


    public GetTakeoutDocListRequest(long begin,long end,int offset,int limit,String query_string) {
        this.begin = begin;
        this.end = end;
        this.offset = offset;
        this.limit = limit;
        this.query_string = query_string;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // All five fields are added without conditions, so zero bounds or a null query_string are
        // sent as given rather than left out.
        parts.add(toStringPart("limit", this.limit));
        parts.add(toStringPart("offset", this.offset));
        parts.add(toStringPart("begin", this.begin));
        parts.add(toStringPart("end", this.end));
        parts.add(toStringPart("query_string", this.query_string));
        return parts;
    }

    public void execute(com.dortevel.menu.model.cloud.PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.Business.Takeout.GET_DOC_LIST, this,
                GetTakeoutDocListResponse.class, listener).execute();
    }
}
