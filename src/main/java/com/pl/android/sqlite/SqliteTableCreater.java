/*
 * Creates the table for an entity class by executing the statement that the inherited
 * getCreateTableSql builds, on the shared database handle.
 */
package com.pl.android.sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pl.database.SqliteDBCreater;

/**
 * 
 * @describe SQLite数据库的表的创建类；
 *
 */
public class SqliteTableCreater extends SqliteDBCreater{

	private SQLiteDatabase sqlDatabase;
	public SqliteTableCreater(SQLiteDatabase sqlDatabase){
		this.sqlDatabase = sqlDatabase;
	}
	
	@Override
	public boolean createTableIfNotExist(Class<?> cls) {
		// True when the statement runs, false when it throws SQLException, which is printed rather
		// than rethrown; whether an existing table raises one depends on that generated SQL.
		boolean isModify = true;
		try {
			sqlDatabase.execSQL(getCreateTableSql(cls));
		} catch (SQLException e) {
			isModify = false;
			e.printStackTrace();
		}
		return isModify;
	}

}
