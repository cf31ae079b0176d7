/*
 * Takes an image path and a clip size from the launching intent, decodes the image and hands both
 * to the clip layout. Pressing the clip button writes the clipped bitmap as a PNG into the public
 * DCIM directory and returns its path as the "filePath" result extra; the back button finishes
 * without a result.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.support.view.image.clip.ClipImageLayout;
import com.dortevel.menu.ui.BaseActivity;

import java.io.File;

public class ClipImageActivity extends BaseActivity {
	private ClipImageLayout clipImageLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_image_layout);
		Intent data = getIntent();
		String filePath = data.getStringExtra("filePath");
		// Width and height fall back to 0 when the caller omits them and are passed on unchanged
		// to setClipSize.
		int width = data.getIntExtra("width", 0);
		int height = data.getIntExtra("height", 0);
		clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);

		// With no path nothing is decoded and the layout is left without an image.
		if (!TextUtils.isEmpty(filePath)) {

			// The screen width and height are the bounds passed to the sampled decode.
			Bitmap bitmap = BitmapUtils.decodeSampledFile(filePath, DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this));
			clipImageLayout.setClipSize(width, height);
			clipImageLayout.setImage(bitmap);

		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clip:

				Bitmap bmp = clipImageLayout.clip();
				Intent intent = new Intent();

				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// The file is named by the current time in milliseconds, e.g. DCIM/123456789.png.
				String filePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";

				BitmapUtils.saveBitmap(bmp, filePath, false);

				// The result uses the same "filePath" key the caller used for the input path.
				intent.putExtra("filePath", filePath);
				setResult(RESULT_OK, intent);

				finish();
				break;
			case R.id.back:
				finish();
				break;
		}
	}
}
