/*
 * Uploads bill logo files. Each entry in the map becomes one multipart form part, named by the map
 * key and labelled with the file's own name. toMultipartList overrides the base request so these
 * file parts are what get sent.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.model.cloud.BaseShopRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传单据LOGO
 */
public class UploadBillLogoRequest extends BaseShopRequest{

	private final Map<String,File> files;

	public UploadBillLogoRequest(Map<String,File> files) {
		this.files = files;
	}


	@Override
	public List<MultipartBody.Part> toMultipartList() {
		// The list is sized to the map, because there is one part per entry.
		List<MultipartBody.Part> multiList = new ArrayList<>(files.size());
		String key = "";
		// The map's iteration order sets the order of the parts. An empty map yields an empty
		// list.
		for (Iterator iter = files.keySet().iterator(); iter.hasNext(); ) {
			key = (String) iter.next();
			File file = files.get(key);
			RequestBody requestFile =
					RequestBody.create(MediaType.parse("application/octet-stream"), file);
			MultipartBody.Part part = MultipartBody.Part.createFormData(key, file.getName(), requestFile);
			multiList.add(part);
		}
		return multiList;
	}
}
