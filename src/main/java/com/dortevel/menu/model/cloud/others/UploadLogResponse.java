/*
 * Reply body for a log upload, holding only a timestamp.
 */
package com.dortevel.menu.model.cloud.others;

/**
 * 上传日志 UploadLogResponse.
 */
public class UploadLogResponse {
    public long timestamp;
}
