/*
 * Inserts rows into SQLite from entity objects or from string arrays. The two entity paths take
 * column names and the table name from DataBaseCreater for the entity class, read each field as a
 * string through MyClassTools, and set a column to null when its field has a Column annotation
 * with generatedId, so the database assigns that key. The third path compiles one parameterized
 * statement and runs every row inside a single transaction.
 */
package com.pl.android.sqlite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.pl.data.MyClassTools;
import com.pl.data.MyStringTools;
import com.pl.data.MyTools;
import com.pl.database.DataBaseCreater;
import com.pl.database.ai.Column;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 
 * @describe 提供Sqlite插入表中数据得SQL语句
 *
 */
public class SqliteInsertor {

	private SQLiteDatabase sqlDatabase;
	public SqliteInsertor(SQLiteDatabase sqlDatabase){
		this.sqlDatabase = sqlDatabase;
	}

	
	/**
	 * 插入一个实体，自增主键列的值置为null
	 * @param obj 实体对象
	 */
	public void insert(Object obj) {
		Object tmpObj = obj;
		// A null entity inserts nothing.
		if(tmpObj!=null){
			String[] columnNames = DataBaseCreater.getColumnNames(tmpObj.getClass());
		 
			int len = columnNames.length;
			
			//需要遍历POJO的字段，提取cv
			ContentValues cv;
			cv = new ContentValues();
			for(int i=0; i<len; i++){
				MyClassTools.getFieldStringValue(tmpObj,columnNames[i]);
				
					
						cv.put(columnNames[i], 
								MyClassTools.getFieldStringValue(tmpObj,columnNames[i]));
				// getClassField must return a field for each column name, since its annotation is
				// read directly; for a generated id the value put above is replaced with null.
				Field field = MyClassTools.getClassField(tmpObj.getClass(), columnNames[i]);
				if(field.isAnnotationPresent(Column.class)){
				
					Column column = field.getAnnotation(Column.class);
					if(column.generatedId()){
						cv.put(columnNames[i], (String)null);
					}
				}
						
				
		 		
			 }
			
			// The row id or -1 that insert returns is not kept.
			sqlDatabase.insert(DataBaseCreater.getTableName(tmpObj.getClass()), null, cv);
		
			
		 }
	}
	
	/**
	 * 逐条插入实体列表；自增主键列的值置为null，
	 * 无Column注解的boolean字段存为"1"或"0"
	 */
	public <T> void insert(List<T> listEntities){
		
	    if (listEntities == null || listEntities.size()<1) {  
	        return ;
	    }  

	    // The first element's class fixes the columns and table for the whole list, so every
	    // element is read as that class.
	    Class<?> cls = listEntities.get(0).getClass();
		String[] columnNames = DataBaseCreater.getColumnNames(cls);
	    int len = columnNames.length;
	    
	    //需要遍历POJO的字段，提取cv
		ContentValues cv;
	    // One ContentValues serves every entity; each pass overwrites all len column keys, so no
	    // value carries over from the previous row.
	    cv = new ContentValues();

		    for(T entity : listEntities){
		    	 for(int i=0; i<len; i++){
		    		 String realColumValue = MyClassTools.getFieldStringValue(entity,columnNames[i]);
		    		 Field field = MyClassTools.getClassField(cls, columnNames[i]);
		    		 if(field.isAnnotationPresent(Column.class)){
		    			 if(field.getAnnotation(Column.class).generatedId()){
		    				 realColumValue = null;
		    			 }
		    		 }
		    		 else if(field.getType() == boolean.class){
		    			 if(MyStringTools.toBoolean(realColumValue)){
		    				 realColumValue = "1";
		    			 }else{
		    				 realColumValue = "0";
		    			 }
		    		 }
		    		 cv.put(columnNames[i], realColumValue);
				 }
		    	// Each entity is a separate insert outside any transaction.
		    	sqlDatabase.insert(DataBaseCreater.getTableName(cls), null, cv);
			 }
	
	}
	
	/**
	 *  使用编译的SQLiteStatement对象在一个事务中批量插入：
	 *    SQL语法部分使用了占位符，不会反复解析；
	 *  @return 最后一次插入的行Id
	 */
	@SuppressLint("NewApi")
	public long insert(String tableName, String[] columnNames, List<String[]> ls) {
		// Stays 0 when the guard fails or ls is empty; otherwise holds the row id of the last row
		// inserted.
		long rowId = 0;
		
		if(tableName!=null && columnNames!=null && columnNames.length>=1 ) {
			// Example: columns {"name","age"} give the text insert into t(name,age) values(?,?),
			// with one placeholder per column.
			String column = MyTools.arrayToString(columnNames, ",");//"name , age"
			String values = MyStringTools.splitString("?", ",", columnNames.length);//"?,?"
			String insertSql = "insert into "+tableName+"("+column+") "+"values("+values+")";
			//在SQL语法部分，使用占位符?来代表待添加的参数
			SQLiteStatement stat = sqlDatabase.compileStatement(insertSql);
			sqlDatabase.beginTransaction();
			try {
				for (int i=0; i<ls.size();i++) {
					String[] rowValues = ls.get(i);
					stat.bindAllArgsAsStrings(rowValues);
					rowId = stat.executeInsert();
					
				}
		
				sqlDatabase.setTransactionSuccessful();
			} finally {
				// a failed insert rolls the whole batch back
				sqlDatabase.endTransaction();
				// The statement is closed after the transaction ends, whether the batch committed
				// or not.
				stat.close();
			}
		}
		
		return rowId;
		

	}
	

}
