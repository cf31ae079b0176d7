/*
 * Describes the version check call. The package name and integer version are sent as multipart
 * string parts after the parts that ShopRequest builds, and the signature is added only when it is
 * non-empty. execute() hands the request to a PostTask for the upgrade URL, with
 * DetectVersionResponse as the reply class and the caller's listener.
 */
package com.dortevel.menu.model.cloud.others;

import android.text.TextUtils;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 自动检测新版本API.
 */
public class DetectVersionRequest extends ShopRequest {

    /**
     * 软件包名称 String.
     */
    public String package_name;

    /**
     * 版本号 int.
     */
    public int version;

    /**
     * 校验摘要，用于检测文件是否被修改过(可忽略) 数据类型: String.
     */
    public String signature;

    public DetectVersionRequest(String package_name, int version) {
        this.package_name = package_name;
        this.version = version;
    }

    /**
     * 校验摘要，用于检测文件是否被修改过(可忽略) 数据类型: String.
     */
    public DetectVersionRequest setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("package_name", package_name));
        parts.add(toStringPart("version", version));
        // TextUtils.isEmpty is true for null and for "", so an unset signature adds no part at
        // all.
        if (!TextUtils.isEmpty(signature)) {
            parts.add(toStringPart("signature", signature));
        }
        return parts;
    }

    public void execute(PostTask.OnPostListener listener) {
        new PostTask(ZimeURL.MenuV3.UPGRADE.DETECT_VERSION_URL, this, DetectVersionResponse.class, listener).execute();
    }
}
