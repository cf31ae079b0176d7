/*
 * Copies a bundled SQLite database named zime.db from the app's assets into the app's database
 * folder on a background thread. The copy happens only when no file exists at that path. A failed
 * copy leaves no file behind, so the next run tries again.
 */
package com.dortevel.menu.service.init;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 生成地址数据库文件线程
 */
public class InitAddressDataTask extends Thread {

    private Context context;

    public InitAddressDataTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        copyDatabaseFromAssets(context);
    }

    private void copyDatabaseFromAssets(Context context) {
        // The copy runs only when this file is missing, so an existing database is never
        // overwritten.
        File dbFile = context.getDatabasePath("zime.db");

        if (!dbFile.exists()) {
            try {
                // 复制assets中的数据库文件
                String dirPath = dbFile.getPath().substring(0, dbFile.getPath().lastIndexOf(File.separator));
                // The target directory is the part of the database path before its last separator,
                // and it is created because the folder may not exist yet on a fresh install.
                new File(dirPath).mkdirs();
                InputStream is = context.getAssets().open("zime.db");
                OutputStream os = new FileOutputStream(dirPath + File.separator + "zime.db");

                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns 0 or -1.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                // Deleting the partly written file lets the exists check above trigger a fresh
                // copy on the next run.
                dbFile.delete();
                e.printStackTrace();
            }
        }
    }
}
