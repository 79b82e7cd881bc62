/*
 * Runs a raw SQL statement on the shared database only when its text starts with lowercase
 * "delete", returning whether it was run.
 */
package com.pl.android.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * @describe 提供Sqlite删除表中SQL语句
 *
 */
public class SqliteDeleter {

	private SQLiteDatabase sqlDatabase;
	public SqliteDeleter(SQLiteDatabase sqlDatabase){
		this.sqlDatabase = sqlDatabase;
	}
	
	/**
	 * 执行sql删除表数据，只执行以delete开头的语句
	 * @param sql
	 */
	public boolean delBySql(String sql){
		boolean isAllow = false; 
		 // The prefix test is case-sensitive and untrimmed, so "DELETE ..." or text with a leading
		 // space returns false without executing.
		 if(sql == null || !sql.startsWith("delete")){
			 return false;
		 }
		 if(sql!=null){
			 sqlDatabase.execSQL(sql);
			 isAllow = true;
		 }
		 return isAllow;
	}
	
	
}
