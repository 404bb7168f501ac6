/*
 * Keeps one lazily made instance for the whole process. init must run before any crash, because
 * uncaughtException reads the context that init stores. init also makes the instance the JVM-wide
 * default handler and remembers whichever handler was there before, so each crash is first written
 * to a file and then passed along unchanged.
 */
package com.minenia.overseaslib.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃报告: 把时间, 设备和堆栈写进应用的 files 目录, 再交给原来的处理器
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static MyCrashHandler myCrashHandler;
    /**
     * The default handler that was in place when init first installed this one; it stays null if
     * there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    /**
     * synchronized, so two threads calling at the same time cannot each build their own instance.
     */
    public static synchronized MyCrashHandler instance() {
        if (myCrashHandler == null) {
            myCrashHandler = new MyCrashHandler();
        }
        return myCrashHandler;
    }

    public void init(Context context) {
        this.context = context;
        // Skips the swap once this instance is already the default, so a second init does not
        // store itself as the previous handler and forward crashes to itself without end. The
        // context is still replaced on every call.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A timestamp to the second, without colons, so it can go in a file name. Two crashes in
        // the same second share a name, and FileWriter overwrites the earlier file.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        File file = new File(context.getFilesDir(), "crash-" + time + ".log");
        // try-with-resources flushes and closes the writer even if a write fails. Any error while
        // writing is only printed, so the crash still reaches the previous handler below.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("time: " + time);
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no previous handler, the crash ends here once it has been logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
