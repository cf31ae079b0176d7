/*
 * Report request that also carries a mail address, appended as the last part after all of
 * ReportRequest's parts.
 */
package com.dortevel.menu.model.cloud.report;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 邮件发送Request.
 */
public class SendMailRequest extends ReportRequest {

    /** 发送邮件地址 */
    public String mail_address;

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("mail_address", mail_address));
        return parts;
    }

}
