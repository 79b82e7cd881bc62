/*
 * Stores typed settings as rows of key, value text and type tag in the SQLite table keyValues
 * through DatabaseTool, behind a lazily created single instance. createOrDetectTable must run
 * before the first save or read so that the table and its (d_key,type) index exist. save updates
 * the first row with the same key or inserts a new one, so each key normally has one row. The
 * typed getters read that value back and fall back to the caller's default only when no row
 * exists. The type tag is written but not used when reading, so a key is read by whichever getter
 * the caller picks.
 */
package com.brabemex.smsapp.bean;

import com.brabemex.smsapp.DatabaseTool;

import java.util.HashMap;
import java.util.List;

public class MyKeyValues {
	public static final String TABLENAME = "keyValues";
	/**
	 * The shared instance is created on the first getInstance call and holds no state beyond
	 * constants.
	 */
	private static MyKeyValues keyValue;
	private final String COLUMNNAME_ID = "id";
	private final String COLUMNNAME_D_KEY = "d_key";
	private final String COLUMNNAME_D_VALUE = "d_value";
	private final String COLUMNNAME_type = "type";

	/**
	 * Type tags for the type column. Only save writes them, and no getter reads them.
	 */
	private final int TYPE_INT = 1;
	private final int TYPE_BOOLEAN = 2;
	private final int TYPE_STRING = 3;

	private MyKeyValues() {
	}

	public static MyKeyValues getInstance() {
		if (keyValue == null) {
			keyValue = new MyKeyValues();
		}
		return keyValue;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void createOrDetectTable() {
		// DatabaseTool.close() is called only on the branch that creates the table.
		if (!DatabaseTool.getInstance().isTableCreated(TABLENAME)) {
			String sql = "create table " + TABLENAME + " ("
					+ COLUMNNAME_ID + " integer primary key,"
					+ COLUMNNAME_D_KEY + " vchar not null,"
					+ COLUMNNAME_D_VALUE + " vchar,"
					+ COLUMNNAME_type + " integer not null)";
			DatabaseTool.getInstance().execSQL(sql);
			sql = "create index index_keyValues on " + TABLENAME
					+ "(d_key,type)";
			DatabaseTool.getInstance().execSQL(sql);
			DatabaseTool.close();
		}
	}

	public void saveString(String key, String value) {
		// A null value is dropped without saving, because save calls value.toString() and would
		// throw on null.
		if (value != null) {
			save(key, value, TYPE_STRING);
		}
	}

	public void save(String key, Object value, int type) {
		String[] columns = { COLUMNNAME_D_KEY, COLUMNNAME_D_VALUE,
				COLUMNNAME_type };
		String[] values = { key, value.toString(), Integer.toString(type) };
		// Only the key is matched, not the type. Saving an int under a key that held a string
		// overwrites that row and changes its type tag.
		String sql = "select " + COLUMNNAME_ID + " from " + TABLENAME
				+ " where " + COLUMNNAME_D_KEY + "='" + escapeSql(key) + "'";
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sql);
		if (list != null && list.size() > 0) {
			String id = list.get(0).get(COLUMNNAME_ID);
			DatabaseTool.getInstance().updateById(TABLENAME, columns, values,
					id);
		} else {
			DatabaseTool.getInstance().add(TABLENAME, columns, values);
		}
		DatabaseTool.close();
	}

	/**
	 * A stored row always wins over defaultValue, even when its nullable value column is null.
	 */
	public String getString(String key, String defaultValue) {
		String value = defaultValue;
		String sql = "select " + COLUMNNAME_D_VALUE + " from " + TABLENAME
				+ " where " + COLUMNNAME_D_KEY + "='" + escapeSql(key) + "'";
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sql);
		if (list != null && list.size() > 0) {
			value = list.get(0).get(COLUMNNAME_D_VALUE);
		}
		DatabaseTool.close();
		return value;
	}

	public void saveInteger(String key, int value) {
		save(key, value, TYPE_INT);
	}

	public int getInt(String key, int defaultValue) {
		int value = defaultValue;
		String sql = "select " + COLUMNNAME_D_VALUE + " from " + TABLENAME
				+ " where " + COLUMNNAME_D_KEY + "='" + escapeSql(key) + "'";
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sql);
		if (list != null && list.size() > 0) {
			// Stored text that is not an integer, such as "true" written by saveBoolean, throws
			// NumberFormatException here.
			value = Integer.parseInt(list.get(0).get(COLUMNNAME_D_VALUE));
		}
		DatabaseTool.close();
		return value;
	}

	public void saveBoolean(String key, boolean value) {
		save(key, value, TYPE_BOOLEAN);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		String sql = "select " + COLUMNNAME_D_VALUE + " from " + TABLENAME
				+ " where " + COLUMNNAME_D_KEY + "='" + escapeSql(key) + "'";
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sql);
		if (list != null && list.size() > 0) {
			// Boolean.parseBoolean gives true only for "true" in any letter case. Any other stored
			// text, a number included, reads as false rather than as the default.
			value = Boolean.parseBoolean(list.get(0).get(COLUMNNAME_D_VALUE));
		}
		DatabaseTool.close();
		return value;
	}

	public void deleteKeyValue(String key) {
		// Removes every row with this key, whatever its type tag.
		String sql = "delete from " + TABLENAME + " where " + COLUMNNAME_D_KEY
				+ "='" + escapeSql(key) + "'";
		DatabaseTool.getInstance().execSQL(sql);
		DatabaseTool.close();
	}
}
