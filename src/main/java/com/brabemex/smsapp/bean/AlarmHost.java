/*
 * Models a stored alarm host (name, phone number, usage count and device type) and maps it to the
 * SQLite table AlarmHost through DatabaseTool. Each database method takes the shared DatabaseTool
 * instance, runs one statement or query, and then calls DatabaseTool.close(). Lookups build a new
 * object from the first matching row. The verify methods let callers check a name or number for
 * duplicates before add or update. isTheSameNumber matches an incoming number against the stored
 * one, allowing extra leading characters when the numbers are long.
 */
package com.brabemex.smsapp.bean;

import com.brabemex.smsapp.DatabaseTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 报警主机实体
 * 
 * 
 */
public class AlarmHost {
	/**
	 * VERIFY_* codes come from the IsUpdated checks, and ALARMHOST_DUPLICATE_* codes come from
	 * verifyHostName and verifyHostNumber. VERIFY_UPDATED and ALARMHOST_DUPLICATE_NAME both equal
	 * 2, so a code is read only against the method that returned it.
	 */
	public static final int VERIFY_OK = 0;
	public static final int VERIFY_NOUPDATE = 1;
	public static final int VERIFY_UPDATED = 2;
	public static final int ALARMHOST_DUPLICATE_NAME = 2;
	public static final int ALARMHOST_DUPLICATE_NUMBER = 3;
	public static final String TABLENAME = "AlarmHost";
	private static final String COLUMNNAME_ID = "id";
	private static final String COLUMNNAME_HOSTNAME = "hostName";
	private static final String COLUMNNAME_HOSTNUMBER = "hostNumber";
	private static final String COLUMNNAME_COUNT = "count";
	private static final String COLUMNNAME_DEVICETYPE = "deviceType";
	/**
	 * id is the table's integer primary key, and update, delete and countPlus1 use it to pick the
	 * row, so it must come from a row already read. add does not read the new key back, so after
	 * add it stays 0 on this object.
	 */
	private int id;
	private String hostName;
	private String hostNumber;
	private int count;
	private String deviceType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostNumber() {
		return hostNumber;
	}

	public void setHostNumber(String hostNumber) {
		this.hostNumber = hostNumber;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside the quoted SQL literal, e.g. a'b
		// becomes a''b. null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 创建报警主机表
	 */
	public static void create() {
		// The table is created only when haveData reports no sqlite_master entry for it, so
		// repeated calls leave existing rows alone.
		DatabaseTool dbt = DatabaseTool.getInstance();
		String sql = "select count(*) as c from sqlite_master where type ='table' and name ='"
				+ AlarmHost.TABLENAME + "' ";
		if (!dbt.haveData(sql)) {
			StringBuffer sqlStr = new StringBuffer();
			sqlStr.append("create table ");
			sqlStr.append(AlarmHost.TABLENAME);
			sqlStr.append("(");
			sqlStr.append("id integer primary key,");
			sqlStr.append(COLUMNNAME_HOSTNAME + " vchar not null,");
			sqlStr.append(COLUMNNAME_HOSTNUMBER + " vchar not null,");
			// count has a default of 0 because add never supplies it.
			sqlStr.append(COLUMNNAME_COUNT + "  integer default 0,");
			sqlStr.append(COLUMNNAME_DEVICETYPE + " vchar not null");
			sqlStr.append(")");
			dbt.execSQL(sqlStr.toString());
		}
		DatabaseTool.close();
	}

	/**
	 * 
	 * 添加报警主机
	 */
	public void add() {
		// id and count are left out, so SQLite assigns the key and count takes its column default
		// of 0.
		String[] columns = { COLUMNNAME_HOSTNAME, COLUMNNAME_HOSTNUMBER,
				COLUMNNAME_DEVICETYPE };
		String[] values = { hostName, hostNumber, deviceType };
		DatabaseTool.getInstance().add(TABLENAME, columns, values);
		DatabaseTool.close();
	}

	/**
	 * 
	 * 根据报警主机号码获取报警主机
	 * 
	 * @param hostNumber
	 * @return
	 */
	public static AlarmHost getAlarmHostByNumber(String hostNumber) {
		// When no row matches, the result is a blank AlarmHost with id 0 and null fields, not
		// null, so callers must check the id or the name. Only the first matching row is used.
		AlarmHost result = new AlarmHost();
		String sql = "select * from " + TABLENAME + " where "
				+ COLUMNNAME_HOSTNUMBER + "='" + escapeSql(hostNumber) + "'";
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sql);
		if (list != null && list.size() > 0) {
			result.setId(Integer.parseInt(list.get(0).get(COLUMNNAME_ID)));
			result.setHostName(list.get(0).get(COLUMNNAME_HOSTNAME));
			result.setHostNumber(list.get(0).get(COLUMNNAME_HOSTNUMBER));
			// The row map holds strings, so count is parsed back to an int. A non-numeric value
			// would throw NumberFormatException.
			result.setCount(Integer.parseInt(list.get(0).get(COLUMNNAME_COUNT)));
			result.setDeviceType(list.get(0).get(COLUMNNAME_DEVICETYPE));
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 获取所有的报警主机
	 * 
	 * @return
	 */
	public static List<AlarmHost> getAllAlarmHosts() {
		// Returns null when DatabaseTool returns no list at all, and an empty list when the table
		// has no rows.
		List<AlarmHost> result = null;
		String[] columns = { COLUMNNAME_ID, COLUMNNAME_HOSTNAME,
				COLUMNNAME_HOSTNUMBER, COLUMNNAME_COUNT,
				COLUMNNAME_DEVICETYPE, };
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(TABLENAME, columns, -1);

		if (list != null) {
			int size = list.size();
			result = new ArrayList<>();

			for (int i = 0; i < size; i++) {
				AlarmHost ah = new AlarmHost();
				ah.setId(Integer.parseInt(list.get(i).get(COLUMNNAME_ID)));
				ah.setHostName(list.get(i).get(COLUMNNAME_HOSTNAME));
				ah.setHostNumber(list.get(i).get(COLUMNNAME_HOSTNUMBER));
				ah.setCount(Integer
						.parseInt(list.get(i).get(COLUMNNAME_COUNT)));
				ah.setDeviceType(list.get(i).get(COLUMNNAME_DEVICETYPE));
				result.add(ah);
			}
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 删除此报警主机
	 * 
	 * @return
	 */
	public int delete() {
		// Deletes by this object's id and returns whatever DatabaseTool.delById reports.
		return deleteById(id);
	}

	/**
	 * 
	 * 删除指定id的报警主机
	 * 
	 * @param id
	 * @return
	 */
	public static int deleteById(int id) {
		int result = DatabaseTool.getInstance().delById(TABLENAME,
				Integer.toString(id));
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 获取指定id的报警主机
	 * 
	 * @param id
	 * @return
	 */
	public static AlarmHost getById(int id) {
		// As in getAlarmHostByNumber, an unknown id yields a blank object with id 0.
		AlarmHost result = new AlarmHost();
		String sql = "select * from " + TABLENAME + " where " + COLUMNNAME_ID
				+ "=" + id;
		List<HashMap<String, String>> list = DatabaseTool.getInstance()
				.getDatas(sql);
		if (list != null && list.size() > 0) {
			result.setId(Integer.parseInt(list.get(0).get(COLUMNNAME_ID)));
			result.setHostName(list.get(0).get(COLUMNNAME_HOSTNAME));
			result.setHostNumber(list.get(0).get(COLUMNNAME_HOSTNUMBER));
			result.setCount(Integer.parseInt(list.get(0).get(COLUMNNAME_COUNT)));
			result.setDeviceType(list.get(0).get(COLUMNNAME_DEVICETYPE));
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 更新此报警主机
	 * 
	 * @return
	 */
	public int update() {

		// All four data columns of the row with this id are written, so fields the caller did not
		// change are written back with their in-memory values.
		String[] columns = { COLUMNNAME_HOSTNAME, COLUMNNAME_HOSTNUMBER,
				COLUMNNAME_COUNT, COLUMNNAME_DEVICETYPE, };
		String[] values = { hostName, hostNumber, Integer.toString(count),
				deviceType };
		int result = DatabaseTool.getInstance().updateById(TABLENAME, columns,
				values, Integer.toString(id));
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 验证hostName是否已存在
	 * 
	 * @return VERIFY_OK 不存在; ALARMHOST_DUPLICATE_NAME:已存在
	 */
	public int verifyHostName() {
		// Counts every row, including this host's own row, so an unchanged name also reports
		// ALARMHOST_DUPLICATE_NAME.
		int result = VERIFY_OK;
		String sql = "select count(" + COLUMNNAME_HOSTNAME + ") from "
				+ TABLENAME + " where " + COLUMNNAME_HOSTNAME + "='"
				+ escapeSql(hostName) + "'";
		boolean exists = DatabaseTool.getInstance().haveData(sql);
		if (exists) {
			result = ALARMHOST_DUPLICATE_NAME;
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 验证hostName是否为当前对象的名称
	 * 
	 * @return VERIFY_NOUPDATE 未修改; VERIFY_UPDATED:已修改
	 */
	public int verifyHostNameIsUpdated() {
		// Starts as VERIFY_UPDATED and becomes VERIFY_NOUPDATE only when the row with this id
		// already holds this exact name.
		int result = VERIFY_UPDATED;
		String sql = "select count(" + COLUMNNAME_HOSTNAME + ") from "
				+ TABLENAME + " where " + COLUMNNAME_HOSTNAME + "='"
				+ escapeSql(hostName) + "' and " + COLUMNNAME_ID + "=" + id;
		boolean exists = DatabaseTool.getInstance().haveData(sql);
		if (exists) {
			result = VERIFY_NOUPDATE;
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 验证hostNumber是否已存在
	 * 
	 * @return VERIFY_OK 不存在; ALARMHOST_DUPLICATE_NUMBER:已存在
	 */
	public int verifyHostNumber() {
		// Checks all rows, this host's own row included, for the same number.
		int result = VERIFY_OK;
		String sql = "select count(" + COLUMNNAME_HOSTNUMBER + ") from "
				+ TABLENAME + " where " + COLUMNNAME_HOSTNUMBER + "='"
				+ escapeSql(hostNumber) + "'";
		boolean exists = DatabaseTool.getInstance().haveData(sql);
		if (exists) {
			result = ALARMHOST_DUPLICATE_NUMBER;
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 验证hostNumber是否为当前对象对应的号码
	 * 
	 * @return VERIFY_NOUPDATE 未修改; VERIFY_UPDATED:已修改
	 */
	public int verifyHostNumberIsUpdated() {
		// Reports VERIFY_NOUPDATE only when this id's row already stores this exact number.
		int result = VERIFY_UPDATED;
		String sql = "select count(" + COLUMNNAME_HOSTNUMBER + ") from "
				+ TABLENAME + " where " + COLUMNNAME_HOSTNUMBER + "='"
				+ escapeSql(hostNumber) + "' and " + COLUMNNAME_ID + "=" + id;
		boolean exists = DatabaseTool.getInstance().haveData(sql);
		if (exists) {
			result = VERIFY_NOUPDATE;
		}
		DatabaseTool.close();
		return result;
	}

	/**
	 * 
	 * 判断是否为此报警主机号码
	 * 
	 * @param number
	 * @return
	 */
	public boolean isTheSameNumber(String number) {
		// Exact equality matches. Otherwise the longer string must end with the shorter one, and
		// only when the shorter one has more than 9 characters. Stored "5550001234" (10 chars) and
		// incoming "+15550001234" (12) match because 10 > 9. Stored "12345" and incoming "0012345"
		// do not match, since 5 is not above 9. A null number gives false, and hostNumber must be
		// non-null.
		boolean result = false;
		if (number == null) {
			result = false;
		} else {
			int lenNumber = number.length();
			int lenHostNumber = hostNumber.length();
			if (hostNumber.equals(number)) {
				result = true;
			} else if (lenNumber > lenHostNumber) {
				if (lenHostNumber > 9) {
					result = number.endsWith(hostNumber);
				}
			} else {
				if (lenNumber > 9) {
					result = hostNumber.endsWith(number);
				}
			}
		}
		return result;
	}

	/**
	 * 
	 * 次数+1
	 */
	public void countPlus1() {
		// The in-memory count is raised first, and then only the count column of this id's row is
		// written. The two stay equal as long as the object was loaded from the current row.
		count++;
		DatabaseTool.getInstance().updateById(
				TABLENAME,
				new String[] { COLUMNNAME_COUNT },
				new String[] { Integer.toString(count) },
				Integer.toString(id));
		DatabaseTool.close();
	}
}
