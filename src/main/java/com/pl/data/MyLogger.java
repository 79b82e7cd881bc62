/*
 * Holds a process-wide, size-limited list of log entries, admitting an entry only when every bit
 * of its level is set in a global level mask, and echoing entries to standard output. All state is
 * static and shared by every caller. Entries are added through addLog, read back as one
 * newline-joined string, cleared wholly or by level, and written to a file that is appended to or
 * overwritten depending on its current size.
 */
package com.pl.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyLogger
{
	/**
	 * Always true, so every stored entry is also printed.
	 */
	public final static boolean FLAG_PRINTFLAG = true;
	public final static int LEVEL_NOLOG = 0;
	/**
	 * Levels are single bits, so a mask that enables several is built by OR-ing them.
	 */
	public final static int LEVEL_APPSTATE = 0x00000001;
	public final static int LEVEL_RECEIVEDATA = 0x00000002;
	public final static int LEVEL_METHOD_S = 0x00000004;
	public final static int LEVEL_METHOD_M = 0x00000008;
	public final static int LEVEL_ERROR = 0x00000010;
	public final static int LEVEL_OBJECTSTATE = 0x00000020;
	public final static int LEVEL_TIP = 0x00000040;
	
	public final static String KEY_LOGLEVEL = "key_logLevel";

	/**
	 * Largest number of entries kept before the oldest is dropped.
	 */
	private static int logLength = 100000;
	/**
	 * By default only errors pass the filter.
	 */
	private static int logLevel = LEVEL_ERROR;
	private static List<MyLoggerData> logList = new ArrayList<MyLoggerData>();

	/**
	 * True only if every bit of loglevel is set in the mask. With mask 0x12 (RECEIVEDATA|ERROR),
	 * ERROR 0x10 gives 0x12&0x10 = 0x10, so true; TIP 0x40 gives 0, so false.
	 */
	public static boolean isLogging(int loglevel)
	{
		if (loglevel == LEVEL_NOLOG)
		{
			return false;
		}
		return (logLevel & loglevel) == loglevel ? true : false;
	}

	public static int getLogLength()
	{
		return logLength;
	}

	public static void setLogLength(int logLength)
	{
		MyLogger.logLength = logLength;
	}

	public static int getLogLevel()
	{
		return logLevel;
	}

	public static void setLogLevel(int logLevel)
	{
		MyLogger.logLevel = logLevel;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static List<MyLoggerData> getLogList()
	{
		return logList;
	}

	public static String getAllLogString()
	{
		StringBuffer log = new StringBuffer();
		for (Iterator<MyLoggerData> iterator = logList.iterator(); iterator.hasNext();)
		{
			MyLoggerData myLoggerData = iterator.next();
			log.append(myLoggerData.getDataString() + "\n");
		}
		return log.toString();
	}

	public static boolean haveLog()
	{
		return !logList.isEmpty();
	}

	public static void addLog(String logString, int logLevel)
	{
		if (isLogging(logLevel))
		{
			MyLoggerData myLoggerData = new MyLoggerData();
			myLoggerData.setLevel(logLevel);
			myLoggerData.setLogString(logString);
			myLoggerData.setTime(System.currentTimeMillis());
			addLog(myLoggerData);
		}
	}

	/**
	 * Filtered at TIP level but printed regardless; when TIP is enabled the message is printed
	 * twice, once here and once as entry data.
	 */
	public static void addLog(String logString)
	{
		addLog(logString, LEVEL_TIP);
		if(FLAG_PRINTFLAG){

			System.out.println(logString);
		}
	}

	/**
	 * No level check happens here. When the list passes logLength, the oldest entry at index 0 is
	 * removed.
	 */
	public static void addLog(MyLoggerData myLoggerData)
	{
		logList.add(myLoggerData);
		if (logList.size() > logLength)
		{
			logList.remove(0);
		}
		if(FLAG_PRINTFLAG){

			System.out.println(myLoggerData.getDataString());
		}
	}

	public static void clearLog()
	{
		logList.clear();
	}

	/**
	 * Walks backwards so removals do not shift the entries still to be visited; only entries whose
	 * level equals loglevel exactly are removed.
	 */
	public static void clearLog(int loglevel)
	{
		int size = logList.size();
		for (int i = size - 1; i >= 0; i--)
		{
			MyLoggerData data = logList.get(i);
			if (data.getLevel() == loglevel)
			{
				logList.remove(data);
			}
		}
	}

	/**
	 * Writes nothing when the list is empty. A file already larger than maxlength bytes is
	 * overwritten, otherwise appended to; flag, when given, comes first. The list is not cleared
	 * afterwards.
	 */
	public static void writeLogToFile(String filePath, String flag, int maxlength)
	{
		if (logList.size() > 0)
		{
			StringBuffer writeBuffer = new StringBuffer();
			if (flag != null)
			{
				writeBuffer.append(flag);
			}
			writeBuffer.append(getAllLogString());
			if (MyFileTool.getFileSize(filePath) > maxlength)
			{
				MyFileTool.writeFile(filePath, writeBuffer.toString(), false);
			} else
			{
				MyFileTool.writeFile(filePath, writeBuffer.toString(), true);
			}
		}
	}
}
