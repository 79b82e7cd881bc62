/*
 * Reads rows from SQLite into entity objects. The list queries run a SELECT, create a fresh
 * instance of the sample object's class for each row through MyClassTools, and set every result
 * column as a string onto the field of the same name; queryById fills the passed object itself.
 * The static builders make SQL text from the table name DataBaseCreater gives for a class and
 * return null for a null class. Each method closes its cursor before returning normally.
 */
package com.pl.android.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pl.data.MyClassTools;
import com.pl.database.DataBaseCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe 提供Sqlite查询表中数据得SQL语句
 *
 */
public class SqliteSelector {

	private SQLiteDatabase sqlDatabase;

	public SqliteSelector(SQLiteDatabase sqlDatabase) {
		this.sqlDatabase = sqlDatabase;
	}

	/**
	 * obj is only a type sample and its fields are left alone; an empty table yields an empty
	 * list, not null.
	 */
	public <T> List<T> queryAll(T obj) {
		String sql = getQueryAllSql(obj.getClass());
		List<T> list = new ArrayList<T>();
		Cursor c = sqlDatabase.rawQuery(sql, null);
		if (c != null) {
			String[] colNames = c.getColumnNames();
			int fieldCount = colNames.length;
			if (c.getCount() < 1) {
				c.close();
			} else {
				for (; c.moveToNext();) {
					@SuppressWarnings("unchecked")
					T t = (T) MyClassTools.getInstance(obj.getClass().getName());
					for (int i = 0; i < fieldCount; i++) {
						// Every column is read with getString whatever its SQL type, so turning
						// the text into the field's type is left to setFieldValue.
						MyClassTools.setFieldValue(t, colNames[i], c.getString(c.getColumnIndex(colNames[i])));
					}
					list.add(t);
				}
				c.close();
			}
		}

		return list;
	}

	/**
	 * @param cls
	 *            实体类
	 * @param columns
	 *            需要查找的列名，等同于SQL:columns 默认为*
	 * @param selection
	 *            查询条件，注意这里放的是，不带where的查询条件，如"age='19'"
	 * @param selectionArgs
	 *            等同于SQL:selectionArgs
	 * @return 查询得到的实体得个数
	 */
	public int queryCount(Class<?> cls, String[] columns, String selection, String[] selectionArgs) {
		int result = 0;
		if (cls != null) {
			String TABLENAME = DataBaseCreater.getTableName(cls);
			// Counts by fetching the matching rows and taking getCount. selection is a where
			// clause without the keyword, e.g. "age=?" with selectionArgs {"19"}; null columns
			// fetches all columns.
			Cursor c = sqlDatabase.query(TABLENAME, columns, selection, selectionArgs, null, null, null);
			if (c != null) {
				result = c.getCount();
				c.close();
			}
		}
		return result;

	}

	/**
	 * 根据SQL语句执行查询操作返回List<T>，只执行以select开头的语句
	 */
	public <T> List<T> query(T obj, String sql) {
		List<T> list = new ArrayList<T>();
		// A null obj or sql, or text not starting with lowercase "select", returns an empty list
		// without querying.
		if (obj != null && sql != null && sql.startsWith("select")) {
			Cursor c = sqlDatabase.rawQuery(sql, null);
			if (c != null) {
				String[] colNames = c.getColumnNames();
				int fieldCount = colNames.length;
				if (c.getCount() < 1) {
					c.close();
				} else {
					for (; c.moveToNext();) {
						@SuppressWarnings("unchecked")
						T t = (T) MyClassTools.getInstance(obj.getClass().getName());
						for (int i = 0; i < fieldCount; i++) {
							MyClassTools.setFieldValue(t, colNames[i], c.getString(c.getColumnIndex(colNames[i])));
						}
						list.add(t);
					}
					c.close();
				}
			}

		}
		return list;

	}

	/**
	 * @param obj
	 *            实体对象
	 * @param limitNum
	 *            限制查询结果的条数
	 * @return List<T>
	 */
	public <T> List<T> queryTop(T obj, int limitNum) {
		// limitNum above 0 gives the newest rows by descending id; 0 or less returns every row
		// with no order by.
		String sql = getQueryTopSql(obj.getClass(), limitNum);
		List<T> list = new ArrayList<T>();
		Cursor c = sqlDatabase.rawQuery(sql, null);
		if (c != null) {
			String[] colNames = c.getColumnNames();
			int fieldCount = colNames.length;
			if (c.getCount() < 1) {
				c.close();
			} else {
				for (; c.moveToNext();) {
					@SuppressWarnings("unchecked")
					T t = (T) MyClassTools.getInstance(obj.getClass().getName());
					for (int i = 0; i < fieldCount; i++) {
						MyClassTools.setFieldValue(t, colNames[i], c.getString(c.getColumnIndex(colNames[i])));
					}
					list.add(t);
				}
				c.close();
			}
		}

		return list;
	}

	/**
	 * @param obj
	 * @param id
	 *            注意为主键Id
	 * @return
	 */
	public <T> T queryById(T obj, int id) {
		// The table needs an id column. obj is filled in place from the first row and returned;
		// with no match it comes back unchanged.
		String sql = getqueryByIdSql(obj.getClass(), id);
		Cursor c = sqlDatabase.rawQuery(sql, null);
		if (c != null) {
			String[] colNames = c.getColumnNames();
			int fieldCount = colNames.length;

			if (c.moveToNext()) {
				for (int i = 0; i < fieldCount; i++) {
					MyClassTools.setFieldValue(obj, colNames[i], c.getString(c.getColumnIndex(colNames[i])));
				}
			}
			c.close();

		}
		return obj;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 获得SQL語句select * from table where id=1，cls为null时返回null
	 */
	public static String getqueryByIdSql(Class<?> cls, int id) {
		String sql = null;
		if (cls == null) {
			sql = null;
		} else {
			String TABLENAME = DataBaseCreater.getTableName(cls);
			// Example: id 7 on a class mapped to table user gives select * from user where id=7;
			// the id is joined into the text, not bound.
			sql = "select * from " + TABLENAME + " where id=" + id;
		}
		return sql;
	}

	public static String getQueryAllSql(Class<?> cls) {
		String sql = null;
		if (cls == null) {
			sql = null;
		} else {
			String TABLENAME = DataBaseCreater.getTableName(cls);
			sql = "select * from " + TABLENAME;
		}
		return sql;
	}

	/**
	 * 按id倒序查询前limtNum条记录的SQL语句
	 * 
	 * @param cls
	 * @param limtNum
	 *            一共需要查询的条数，不大于0时查询全部
	 * @return
	 */
	public static String getQueryTopSql(Class<?> cls, int limtNum) {
		String sql = null;
		if (cls == null) {
			sql = null;
		} else {
			String TABLENAME = DataBaseCreater.getTableName(cls);
			if (limtNum > 0) {
				sql = "select * from " + TABLENAME + " order by id desc limit " + limtNum;
			} else {
				sql = "select * from " + TABLENAME;
			}

		}
		return sql;
	}

	public static String getCountSql(Class<?> cls) {
		String sql = null;
		if (cls == null) {
			sql = null;
		} else {
			String TABLENAME = DataBaseCreater.getTableName(cls);
			sql = "select count(*) from " + TABLENAME;
		}
		return sql;
	}

	public int getCount(Class<?> cls) {
		int result = 0;
		String sql = getCountSql(cls);
		Cursor notesCursor = sqlDatabase.rawQuery(sql, null);// select count(*)
																// from user
		if (notesCursor != null) {
			// count(*) without grouping yields one row, so result stays 0 only when the cursor is
			// null or empty.
			if (notesCursor.moveToNext()) {
				result = notesCursor.getInt(0);// count(*)在第0列
			}
			notesCursor.close();
		}
		return result;
	}

}
