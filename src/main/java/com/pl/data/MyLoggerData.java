/*
 * One log entry holding a level, a text and a time. getDataString joins them into a single
 * space-separated line, and MyTools.getDateString formats the time part.
 */
package com.pl.data;

/**
 * One entry of MyLogger.
 */
public class MyLoggerData {
	private int level;
	private String logString;
	private long time;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLogString() {
		return logString;
	}

	public void setLogString(String logString) {
		this.logString = logString;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * One line: time, level and text.
	 */
	public String getDataString() {
		// The level prints as its raw number, so level 3 with the text "x" gives "<date> 3 x".
		return MyTools.getDateString(time) + " " + level + " " + logString;
	}
}
