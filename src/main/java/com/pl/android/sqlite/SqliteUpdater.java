/*
 * Writes an entity back to its table with SQLite REPLACE, taking column and table names from
 * DataBaseCreater and each field's string value through MyClassTools.
 */
package com.pl.android.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pl.data.MyClassTools;
import com.pl.database.DataBaseCreater;

/**
 * 
 * @describe SQLite数据库的更新类；
 * 
 *
 */
public class SqliteUpdater{

	private SQLiteDatabase sqlDatabase ;
	public SqliteUpdater(SQLiteDatabase sqlDatabase){
		this.sqlDatabase = sqlDatabase;
	}

	/**
	 * 使用Replace语句更新：
	 * 先判断之前有没有数据（主键判断），如存在则先Delete掉，然后再Insert，不存在则直接执行Insert语句
	 */
	public void update(Object obj) {
		Object tmpObj = obj;
		if(tmpObj!=null){
			String[] columnNames = DataBaseCreater.getColumnNames(tmpObj.getClass());
			int len = columnNames.length;
			
			//需要遍历POJO的字段，提取cv
			ContentValues cv ;
			cv = new ContentValues();
			for(int i=0; i<len; i++){
				// Unlike the inserter, a generated id column keeps the entity's value, so the
				// object's key decides which row is replaced; a key matching no row inserts a new
				// one, and the returned row id is not checked.
				cv.put(columnNames[i], 
						MyClassTools.getFieldStringValue(tmpObj,columnNames[i]));		
			}
			
			/*
			 * replace方法特点：
			 *   如果不存在相同数据集，跟insert方法差不多；
			 *   如果存在相同的索引，会将原始记录删除，并插入新的记录；
			 *   replace方法的参数跟insert一致；
			 *                 
			 */
			sqlDatabase.replace(DataBaseCreater.getTableName(tmpObj.getClass()), null, cv);
			
		 }
	}

	
}
