/*
 * Opens or creates one SQLite database through the Context and hands out a deleter, inserter,
 * selector, table creator and updater that all share that handle. Each getter builds its helper on
 * the first call and returns the same instance afterwards, so helpers fetched after closeDatabase
 * still hold the closed handle.
 */
package com.pl.android.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * @describe SQLite 数据库得助手类，实现了直接创建数据库、设置相关增删改查实体类
 */
public class SqliteAndroidHelper {

	private SQLiteDatabase sqlDatabase;
	private SqliteDeleter deleter;
	private SqliteInsertor insertor;
	private SqliteSelector selector;
	private SqliteTableCreater tableCreater;
	private SqliteUpdater updater ;
	
	/**
	 * @param context 上下文
	 * @param databaseName 数据库名称
	 * @param mode 数据库模式
	 */
	public SqliteAndroidHelper(Context context,String databaseName,int mode) {
		 this.sqlDatabase = context.openOrCreateDatabase(databaseName, mode, null);
		
	}
	
	/**
	 * @param context 上下文
	 * @param databaseName 数据库名称
	 */
	public void deleteDataBase(Context context,String databaseName){
		// Works by name through the Context and does not touch this helper's open handle.
		context.deleteDatabase(databaseName);
	}
	public SqliteDeleter getSqliteDeleter(){
		if(deleter ==null ){
			deleter = new SqliteDeleter(sqlDatabase);
		}
		
		return deleter;
	}
	public SqliteInsertor getSqliteInsertor(){
		if(insertor ==null ){
			insertor = new SqliteInsertor(sqlDatabase);
		}
		
		return insertor;
	}
	public SqliteSelector getSqliteSelector(){
		if(selector ==null ){
			selector = new SqliteSelector(sqlDatabase);
		}
		
		return selector;
	}
	public SqliteTableCreater getSqliteTableCreator(){
		if(tableCreater ==null ){
			tableCreater = new SqliteTableCreater(sqlDatabase);
		}
		
		return tableCreater;
	}
	public SqliteUpdater getSqliteUpdater(){
		if(updater ==null ){
			updater = new SqliteUpdater(sqlDatabase);
		}
		
		return updater;
	}
	/**
	 * 关闭数据库连接
	 */
	public void closeDatabase(){
		// The isOpen test makes a second call do nothing.
		if ( sqlDatabase != null && sqlDatabase.isOpen() ) {
			sqlDatabase.close();
		}
	}
}
