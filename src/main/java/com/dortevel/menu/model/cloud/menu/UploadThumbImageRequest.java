/*
 * Carries a cookbook thumbnail image to the cloud as a multipart form. A caller sets the cookbook
 * ID, the file name and the file with the chained setters. toParts then adds the two strings and
 * the file, in that order, after the ShopRequest base parts.
 */
package com.dortevel.menu.model.cloud.menu;

import android.content.Context;

import com.dortevel.menu.model.cloud.ShopRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 云服务 - 上传缩略图
 */
public class UploadThumbImageRequest extends ShopRequest {

	public UploadThumbImageRequest(Context context) {

	}

	// [string] 文件名
	public String file_name;
	// [file] 菜谱图片文件
	public File file;
	// [string] 菜谱ID
	public String cookbook_id;

	public UploadThumbImageRequest cookbook_id(String cookbook_id) {
		this.cookbook_id = cookbook_id;
		return this;
	}

	public UploadThumbImageRequest file_name(String file_name) {
		this.file_name = file_name;
		return this;
	}

	public UploadThumbImageRequest file(File file) {
		this.file = file;
		return this;
	}

	@Override
	protected List<Part> toParts() {
		List<Part> parts = super.toParts();
		parts.add(toStringPart("cookbook_id", cookbook_id));
		parts.add(toStringPart("file_name", file_name));
		// If FilePart throws FileNotFoundException, the trace is printed and the form keeps only
		// the base parts and the two string parts.
		try {
			parts.add(new FilePart("file", file));
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		}
		return parts;
	}
}
