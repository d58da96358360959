/*
 * Replaces the default uncaught-exception handler outside release builds and turns a crash into a
 * report file, then exits the app. The report holds the package version, every readable Build
 * field and the stack trace of the exception and each of its causes, written to a timestamped file
 * under the external log directory. getInstance creates the single instance lazily. init must run
 * with a Context before a crash is handled, because the device-info step reads the package manager
 * through it. When a debugger is attached, the exception goes to the previous default handler
 * instead.
 */
package com.tormedor.mobisaver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.SystemClock;

import com.tormedor.mobisaver.util.AppManager;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance = null;

    /**
     * Whatever handler was installed before this one, kept so the exception can be passed on;
     * stays null in release builds.
     */
    private Thread.UncaughtExceptionHandler defaultHandler; //系统默认异常处理
    private Context context;    //上下文对象
    /**
     * Filled on each handled crash; entries from earlier calls remain and same-named keys are
     * overwritten.
     */
    private final Map<String, String> deviceInfo = new HashMap<>();  //设备信息

    private CrashHandler() {
        // BUILD_TYPE is compared case-insensitively. In release builds nothing is installed, so
        // this class never becomes the default handler.
        if (!"release".equalsIgnoreCase(BuildConfig.BUILD_TYPE)) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认的异常处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public static CrashHandler getInstance() {
        // Lazy creation; the first call also installs the handler through the constructor.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the given one, so a static reference does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();

        //收集异常信息，并保存到日志文件
        if (!handleException(ex) && defaultHandler != null) {
            //使用默认的异常处理
            defaultHandler.uncaughtException(thread, ex);
        } else {   //退出程序
            // Reached when the report was written, or when it was skipped and there is no previous
            // handler. Pauses 3000 ms, then AppManager exits the app.
            SystemClock.sleep(3000);
            AppManager.getInstance().exitApp();
        }
    }

    /**
     * 处理异常,并打印到log文件中
     *
     * @return true 处理, 反之不处理
     */
    private boolean handleException(Throwable ex) {
        // Returning false sends the exception to the previous handler if one exists; a null
        // throwable or an attached debugger means no report is written.
        if (Debug.isDebuggerConnected() || null == ex) {
            return false;
        }

        collectDeviceInfo(context);
        saveCrashLog(ex);

        return true;
    }

    /**
     * 收集设备和程序的信息
     */
    private void collectDeviceInfo(Context context) {
        try {

            PackageManager pm = context.getPackageManager();
            // Looks up this app's own package; NameNotFoundException is only logged, and the Build
            // fields are still collected.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                // The int versionCode becomes its decimal string, e.g. 42 gives "42".
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError(TAG, e.toString());
        }

        // Build's declared fields are read statically with get(null), e.g. MODEL or BRAND. A field
        // whose value is null throws in toString, and that field is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogUtils.logError(TAG, e.toString());
            }
        }
    }

    /**
     * 保存错误信息到文件中
     */
    private void saveCrashLog(Throwable ex) {
        // One key=value line per entry. HashMap gives no fixed order, so line order can differ
        // between reports.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // After the top-level trace, each cause in the chain is printed again as its own trace.
        Throwable cause = ex.getCause();
        //循环打印cause
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        //保存文件
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        try {
            // The pattern yyyyMMddHHmmssSSS gives 17 digits down to the millisecond, so the name
            // is crash-<17 digits>.log.
            String time = sdf.format(new Date(System.currentTimeMillis()));
            String fileName = String.format("crash-%s.log", time);
            // When external storage is not mounted, nothing is written and no error is logged.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String path = StoragePaths.getExternalDir() + "/log";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
                fos.close();
            }

        } catch (Exception e) {
            // Any I/O failure, including a failed mkdirs that makes the stream open fail, is only
            // logged; the crash flow continues.
            LogUtils.logError(TAG, e.toString());
        }
    }
}
