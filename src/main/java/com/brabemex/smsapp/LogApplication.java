package com.brabemex.smsapp;

import android.app.Application;

import com.pl.android.PlAndroidTool;
import com.pl.data.MyFileTool;
import com.pl.data.MyLogger;
import com.pl.data.MyTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Installs a process-wide uncaught exception handler on startup and keeps the previous default. On
 * a crash, the stack trace is printed into memory and turned into text, getLog puts version and
 * time lines in front of it, and writeLog saves it to log.txt under a folder in the system path.
 * The exception is then handed on to the saved handler. writeLog is static, so other code can also
 * write entries to the same file.
 */
public class LogApplication extends Application {
	public static String version;
	/** The handler that was the default before this one; it still ends the process. */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Builds the stack trace text, adds a version and time header, writes it to the log file, then
	 * hands the exception on to the previous handler.
	 */
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			ByteArrayOutputStream baos = null;
			PrintStream ps = null;
			String info = null;
			try {
				// 获取系统捕获的异常信息
				baos = new ByteArrayOutputStream();
				ps = new PrintStream(baos);
				ex.printStackTrace(ps);
				// Converts the captured bytes with the platform default charset.
				info = new String(baos.toByteArray());

				info = getLog(info);
			} catch (Exception e) {
				MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
				e.printStackTrace();
			} finally {
				try {
					if (ps != null) {
						ps.close();
						ps = null;
					}
					if (baos != null) {
						baos.close();
						baos = null;
					}
				} catch (Exception e) {
					MyLogger.addLog(e.getLocalizedMessage(), MyLogger.LEVEL_ERROR);
					e.printStackTrace();
				}
			}
			writeLog(info.toString());
			// There may have been no earlier default handler, and in that case the crash is only
			// written to the file here.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化基础数据
		initData();
		// Read before the new handler is set, so the saved one is the earlier handler; in the
		// reverse order the handler would call itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
	}

	private void initData() {
	}

	/**
	 * Lays out one entry as "version" label and colon plus the app version, a line break, "date"
	 * label and colon plus the current time, a line break, the trace, and two line breaks that
	 * separate it from the next entry.
	 */
	private String getLog(String info) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getString(R.string.version) + getString(R.string.colon));
		buffer.append(PlAndroidTool.getVersion(this));
		buffer.append(getString(R.string.ln));
		buffer.append(getString(R.string.date) + getString(R.string.colon));
		buffer.append(MyTools.getDateString(System.currentTimeMillis()));
		buffer.append(getString(R.string.ln));
		buffer.append(new String(info));
		buffer.append(getString(R.string.ln) + getString(R.string.ln));
		return buffer.toString();
	}

	public static void writeLog(String info) {
		String DIR_LOG = PlAndroidTool.getSysPath() + "/ComWinTop/rtu/";
		// Creates the directory and an empty log.txt on demand; an IOException is only printed,
		// and the write below still runs.
		if (!MyFileTool.isFileExist(DIR_LOG)) {
			new File(DIR_LOG).mkdirs();
		}
		if (!MyFileTool.isFileExist(DIR_LOG + "log.txt")) {
			try {
				new File(DIR_LOG + "log.txt").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 日志超过大小时覆盖写入，否则追加
		if (MyFileTool.getFileSize(DIR_LOG + "log.txt") > 100000L) {
			// Above 100000 bytes, e.g. 100001, the file is replaced by this one entry; at 100000
			// or below the entry is appended, so the file can pass the limit by one entry before
			// it is reset.
			MyFileTool.writeFile(DIR_LOG + "log.txt", info, false);
		} else {
			MyFileTool.writeFile(DIR_LOG + "log.txt", info, true);
		}
	}
}
