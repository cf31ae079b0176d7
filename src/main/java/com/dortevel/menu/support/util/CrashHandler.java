/*
 * Registers a process-wide handler for uncaught exceptions that shows an exit toast, logs the
 * trace, closes the app's database, prunes old logs and writes a crash log holding build fields
 * and stack traces. Recent crash times are kept in a JSON file in the log directory; two earlier
 * crashes within three minutes end the process, otherwise the app is restarted. install must run
 * first, because it sets the context, log directory, loaded crash history and previous handler
 * that the handler uses.
 */
package com.dortevel.menu.support.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.snappydb.SnappydbException;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 致命异常捕获类
 * <p>
 * 当应用程序发生未知异常情况时，记录信息并提示用户，随后重启或退出应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{   
    private Context context;

    // 日志目录
    private String logDir;

    // 记录崩溃时间的文件名
    private static final String CRASH_TIME_KEY = "crash_time";

    // 记录多次崩溃时间
    private List<Long> exitTimes;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    // 用来存储设备信息和异常信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    
    private CrashHandler(){
    }

    private static class InstanceHolder {
    	private static CrashHandler INSTANCE = new CrashHandler();
    }

    public static void install(Context context, String logDir) {

        //初始化
        InstanceHolder.INSTANCE.context = context;
        InstanceHolder.INSTANCE.logDir = logDir;
        // Loaded before registration; null when the file cannot be read, which isCrashLoop treats
        // as no history.
        InstanceHolder.INSTANCE.exitTimes = InstanceHolder.INSTANCE.loadExitTimes();
		InstanceHolder.INSTANCE.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(InstanceHolder.INSTANCE);
	}

	/**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
    	//如果返回false，则说明处理未完
    	if(!handleCrash(throwable) && defaultHandler != null){
    		// Only a null throwable reaches here; with no previous handler the else branch kills
    		// the process instead.
    		defaultHandler.uncaughtException(thread, throwable);
    	}else{
    		try {
				// Gives the toast thread about three seconds before the process is killed.
				Thread.sleep(3000); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		android.os.Process.killProcess(android.os.Process.myPid());
    		System.exit(1);
    	}
    }

    /**
     * 自定义错误处理,收集错误信息
     * 			返回：true:处理成功，handler将停止处理；false:处理未成功
     */
    private boolean handleCrash(Throwable throwable)
    {
    	if(throwable == null){
    		return false;
    	}
        
        //使用Toast提示应用退出
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on its thread, so this new thread prepares one and loops
                // until the process ends.
                Looper.prepare();
                Toast.makeText(context, context.getResources().getString(R.string.app_exit), Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        
		LogUtils.logError(NumberParser.stackTraceToString(throwable));
		
		ZimeApp app = ((ZimeApp) context.getApplicationContext());
		//关闭数据库
		com.snappydb.DB store = app.getAppComponent().getSnappyDb();
		try {
  			// A close failure is logged and handling continues with the remaining steps.
  			if (store.isOpen()){
  				store.close();
  			}
  		} catch (SnappydbException e) {
  			LogUtils.logError(NumberParser.stackTraceToString(e));
		}

    	//清理过期的日志文件
    	deleteOldLogs();
    	//收集设备信息
		collectDeviceInfo(context);
		//保存日志文件
		writeCrashLog(throwable);
		//短时间内多次闪退则退出应用，否则重启应用
    	if(isCrashLoop()){
    		android.os.Process.killProcess(android.os.Process.myPid());
    		System.exit(1);
    	}else{
			app.restartApp();
        }
    	return true;
    }
    
	private List<Long> loadExitTimes(){
    	try {
    		// The path is logDir followed directly by the key, with no separator added.
    		String time = FileIoUtils.readFile(logDir + CRASH_TIME_KEY);
    		return JsonUtils.parseList(time, Long.class);
		} catch (IOException e) {
			LogUtils.logError("读取闪退时间失败:" + NumberParser.stackTraceToString(e));
		}
		return null;
    }
    
    private void saveExitTimes(List<Long> appExitTime){
    	try {
    	    String json = JsonUtils.toJson(appExitTime);
			FileIoUtils.writeFile(logDir, CRASH_TIME_KEY, json);
		} catch (Exception e) {
			LogUtils.logError("保存闪退时间失败:" + NumberParser.stackTraceToString(e));;
		}
    }

	/**
	 * 判断是否为闪退循环
	 */
	private boolean isCrashLoop() {
		// 统计闪退次数
		int count = 0;
		long now = System.currentTimeMillis();
		List<Long> newCached = new ArrayList<Long>();

		// 三分钟内的闪退重试达到2次时返回true
		if (exitTimes != null) {
			// Newest first, up to two times within 180,000 ms are kept: for saved times 300 s, 100
			// s and 20 s ago, 20 s and 100 s count, so 2 is reached and true is returned.
			for (int i = exitTimes.size() - 1; i >= 0; i--) {
				long exitTime = exitTimes.get(i);
				long gap = now - exitTime;
				if (gap > 1000 * 60 * 3) {
					continue;
				}
				count++;
				newCached.add(exitTime);
				if (count >= 2) {
					break;
				}
			}
		} else {
			exitTimes = new ArrayList<Long>();
		}

		// 保存当次退出信息
		exitTimes.add(now);
		newCached.add(now);
		// 保存新列表到磁盘
		saveExitTimes(newCached);

		return count >= 2;
	}

	/**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context ctx)
    {
        try
        {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null)
            {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, "an error occur when collect package info", e);
        }
        
        // Reads every static field of Build by reflection; get(null) works because they are
        // static.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                // A null field value throws here and the catch skips that field; other values are
                // stored under the field name, replacing any earlier value.
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            }
            catch (Exception e)
            {
                Log.e(TAG, "an error occur when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中<br>
     * 
     * @return 返回文件名称
     */
    private String writeCrashLog(Throwable ex)
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }
        
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null)
        {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // 保存文件，设置文件名
        try
        {
            String time =
                new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.ENGLISH).format(new Date());
            // Names follow yyyy-MM-dd HH.mm.ss, so two crashes in the same second write one file
            // and the later replaces it.
            String fileName = "crash-" + time + ".log";
            FileOutputStream fos = new FileOutputStream(logDir + File.separator + fileName);
            fos.write(sb.toString().getBytes());
            fos.close();
            return fileName;
        }
        catch (Exception e)
        {
            Log.e(TAG, "an error occur while writing file...", e);
        }
        return null;
    }

	/**
	 * 清理过期的日志文件。<br>
	 * 文件数超过50时，超过一个月未修改的文件将被删除。
	 */
	private void deleteOldLogs() {
		File[] files = new File(logDir).listFiles();
		// Nothing is removed until the directory has more than 50 entries, counting subdirectories
		// and the crash time file.
		if (files == null || files.length <= 50) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File file : files) {
			if (file.isFile()) {
				long gap = now - file.lastModified();
				// 30 days is 2,592,000,000 ms, above the int maximum, hence the long literal.
				if (gap > 1000L * 3600 * 24 * 30) {
					if (!file.delete()) {
						Log.e(TAG, "del [" + file.getAbsolutePath() + "] failed!");
					}
				}
			}
		}
	}

	private static final String TAG = "CrashHandler";
}
