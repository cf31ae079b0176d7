/*
 * Prepares menu templates on a background thread. On the first run, as recorded by SystemInfo's
 * copy-file flag, it inserts template 00001 into the database and copies the demo thumbnails from
 * assets/demo/thumb into the thumbnail folder of the cookbook in use. It then sets the flag. On
 * every run it clears TemplateCache and reloads template 00001 into it.
 */
package com.dortevel.menu.service.init;

import android.content.Context;

import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.utils.TemplateDBUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cache.menu.TemplateCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 初始化模板运行服务
 */
public class InitTemplateTask extends Thread {

  private MenuDBHelper dbHelper;
  private Context context;

  public InitTemplateTask(Context context) {
    super("InitTemplateTask");
    // The database helper is the shared instance for this context, taken when the task is built
    // rather than when it runs.
    dbHelper = MenuDBHelper.getInstance(context);
    this.context = context;
  }

  @Override
  public void run() {
    super.run();
    initTemplates(context);
  }

  private void initTemplates(Context context) {
    // 程序运行的第一次才插入默认图片模板
    if (!SystemInfo.isCopyFileFlag(false)) {
      // The template is inserted and the thumbnails copied before the flag is set. If the process
      // stops between these steps, both steps repeat on the next start.
      TemplateDBUtils.insertTemplate(context, dbHelper, "00001");

      copyDemoThumbnails(context);

      // Copy errors are only printed inside copyDemoThumbnails, so the flag is set even when some
      // thumbnails were not written, and those files are not copied again later.
      SystemInfo.setCopyFileFlag();
    }

    // Templates are reloaded into the cache on every run, whether or not the first-run block
    // executed.
    TemplateCache.clear();

    TemplateCache.loadTemplates(context, "00001");
  }

  //将assets的示例缩略图复制到对应显示的目录
  private void copyDemoThumbnails(Context context) {
    try {
      String[] images = context.getAssets().list("demo/thumb");
      for (int i = 0; i < images.length; i++) {
        // Each asset keeps its file name and goes into the thumbnail folder of the cookbook
        // currently in use.
        String buildId = StoragePaths.getMenuThumbFile(CookBookInfo.getUseCookBookID(), images[i]);
        if (!new File(buildId).getParentFile().exists()) {
          new File(buildId).getParentFile().mkdirs();
        }
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
          bis = new BufferedInputStream(context.getAssets().open("demo/thumb/" + images[i]));
          bos = new BufferedOutputStream(new FileOutputStream(buildId));
          // Uses a 5120-byte buffer; the loop ends when read returns -1.
          byte[] buffer = new byte[1024 * 5];
          int bytesRead = 0;
          while ((bytesRead = bis.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
          }
          bos.flush();
        } catch (FileNotFoundException fe) {
          fe.printStackTrace();
        } catch (IOException io) {
          io.printStackTrace();
        } finally {
          // Closing in finally releases both streams even when one file fails. An IOException
          // thrown by close reaches the outer catch and ends the remaining copies.
          if (bis != null) {
            bis.close();
          }
          if (bos != null) {
            bos.close();
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
