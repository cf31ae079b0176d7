/*
 * Uploads a log file: toParts adds the file under the caller-chosen field name after ShopRequest's
 * parts, and execute() posts to the log URL through a BlockingPostTask with UploadLogResponse and
 * Response as the two reply classes.
 */
package com.dortevel.menu.model.cloud.others;

import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 上传日志API.
 */
public class UploadLogRequest extends ShopRequest {

    /* 文件字段名 */
    private String key;

    /* 日志文件 */
    private File log;

    public UploadLogRequest(String key, File log) {
        this.key = key;
        this.log = log;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // FilePart throws FileNotFoundException when the file cannot be opened; the exception is
        // only printed, and the list is then returned without the file part.
        try {
            // 上传文件,需要配合method=MULTIPART使用,Content-Type: multipart/form-data
            parts.add(new FilePart(key, log));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return parts;
    }

    public void execute(BlockingPostTask.Listener<UploadLogResponse, Response> listener) {
        new BlockingPostTask<UploadLogResponse, Response>(ZimeURL.MenuV3.UPLOAD_LOG_URL, this, UploadLogResponse.class,
                Response.class, listener).call();
    }
}
