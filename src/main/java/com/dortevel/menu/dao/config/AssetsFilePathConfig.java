/*
 * Builds relative paths to template assets under "template/<resolution>/", where the resolution
 * folder is picked from the screen's height-to-width ratio and cached in a static field. Each
 * public getter appends a subfolder such as "thumb", "xml" or "image" and the given file name to
 * that shared base.
 */
package com.dortevel.menu.dao.config;

import android.content.Context;
import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.DensityUtils;

import java.io.File;

/**
 * 存储assets文件的路径配置
 * */
public class AssetsFilePathConfig {
	public static final String TEMPLATE_PATH = "template";
	private static String ResolutionFileName = "";

	public static String getTemplateJsonFilePath(Context context) {
		return getBasePath(context) + "template.json";
	}

	public static String getTemplatePageThumbFilePath(Context context, String fileName) {
		return getBasePath(context) + "thumb" + File.separator + fileName;
	}

	public static String getTemplatePagePath(Context context, String fileName) {
		return getBasePath(context) + "xml" + File.separator + fileName;
	}

	public static String getCurTemplateImagePath(Context context, String fileName) {
		return getBasePath(context) + "image" + File.separator + fileName;
	}

	/**
	 * 获取当前屏幕的分辨率所对应的资源目录名
	 * */
	private static String getResolutionFileName(Context context) {
		// The folder name is computed only on the first call, and later calls reuse it even if the
		// screen size changes.
		if (TextUtils.isEmpty(ResolutionFileName)) {
			int widthPixel = DensityUtils.getScreenWidth(context);
			int heightPixel = DensityUtils.getScreenHeight(context);
			
			float ratioCal = heightPixel * 1.0f / (widthPixel * 1.0f);
			
			float deviation1024 = Math.abs(1.6f - ratioCal);// 1024 : 768 -800 : 1280
			float deviation1280 = Math.abs(4 / 3.0f - ratioCal);
			
			// Whichever target ratio is nearer wins. Width 800 and height 1280 give ratio 1.6,
			// with deviations 0 and 0.27, so "1280x800" is chosen; a tie also picks "1280x800".
			ResolutionFileName = deviation1024 > deviation1280 ? "1024x768" : "1280x800";
		}
		return ResolutionFileName;
	}

	/**
	 * 获取os文件基础路径
	 * */
	private static String getBasePath(Context context) {
		return TEMPLATE_PATH + File.separator + getResolutionFileName(context) + File.separator;
	}
}
