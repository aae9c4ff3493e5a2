/*
 * Process-wide handler for uncaught exceptions that writes the stack trace to a timestamped file
 * under the LXPath error folder and then ends the process. Run installs it and remembers the
 * previous default handler. On a crash the trace becomes text, a separate thread saves it while
 * the crashing thread waits, and a main-looper message kills the process 2.5 seconds later;
 * meanwhile the previous handler, if present and not an LXExceptioncatch, also receives the
 * exception.
 */
package com.ixvenia.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvenia.config.LXPath;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LXExceptioncatch implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	
	public LXExceptioncatch(Context context){

	}

	public void Run(){

		// Calling Run twice would store this instance here; the instanceof check in
		// uncaughtException keeps it from calling itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, final Throwable e) {
		final StringWriter sw = new StringWriter();  
		PrintWriter pw = new PrintWriter(sw);  
		e.printStackTrace(pw);  
		pw.flush();
		pw.close();
        
        // The log is written on a new thread, which then posts a message that kills the process
        // 2.5 s later. The crashing thread waits for the write before the crash is handed on.
        Thread saver = new Thread() {

            @Override
            public void run() {
            	saveLog(sw.toString());
                mHandler.sendEmptyMessageDelayed(1, 2500);
            }
        };
        saver.start();
        try {
            saver.join();
        } catch (InterruptedException ie) {
        }

		 // 默认异常处理不为空 则交给系统处理
        if (mDefaultHandler != null && !(mDefaultHandler instanceof LXExceptioncatch)) {
            mDefaultHandler.uncaughtException(thread, e);
        }

	}

	/**
	 * Bound to the main looper, so the delayed kill runs on the main thread when its queue reaches
	 * message 1.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            //调用android 自带类库停止apk
            android.os.Process.killProcess(android.os.Process.myPid());
            //手动结束dalvik虚拟机
            System.exit(1);
        }
    };

	  /**
     * 保存日志到本地文件
     */
    private void saveLog(String log) {

    	
       // One timestamp gives both the file name and the first line, so the millisecond value in
       // the name matches the written time; two crashes in the same millisecond append to one
       // file.
       long timestamp = System.currentTimeMillis();
        String fileName = LXPath.GetPathError() +
                "error_" + timestamp + ".log";
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(fileName, true);
            SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = simpleDataFormat.format(new Date(timestamp));

            fOut.write((time + "\n").getBytes("utf-8"));
            fOut.write(log.getBytes("utf-8"));
            fOut.close();
        } catch (FileNotFoundException e) {
            // Write errors are only printed, and crash handling carries on.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
