/*
 * On activity start, runs a fixed sequence against one SQLite helper built over a private "test"
 * database: create the SysCommand table if missing, insert ten rows, print every row, load row 1,
 * change its alias, write it back and print all rows again. Every test method uses the helper
 * field set at the top of onCreate. The order matters: the table must exist before the inserts and
 * queries run.
 */
package com.pl.android.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.pl.android.sqlite.SqliteAndroidHelper;
import com.pl.database.DataBaseCreater;

import java.util.ArrayList;
import java.util.List;

public class SqliteTestActivity extends Activity{
	private SqliteAndroidHelper sqliteAndroidHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sqliteAndroidHelper = new SqliteAndroidHelper(this,  "test", Context.MODE_PRIVATE);
		testCreateTable();
		testInsertList();
		testQueryAll();
		SysCommand sc = new SysCommand();
		// The return value is not used; the alias change and update below work on sc itself.
		sqliteAndroidHelper.getSqliteSelector().queryById(sc, 1);
		sc.setAlias("updated");
		this.testUpdate(sc);
		testQueryAll();
	}
	private void testUpdate(Object data){
		sqliteAndroidHelper.getSqliteUpdater().update(data);
	}
	public void testInsertOne(){
		
	}
	/**
	 * Builds ten rows whose text fields end in their index and inserts them with one call, then
	 * prints the elapsed milliseconds.
	 */
	public void testInsertList(){
		long start = System.currentTimeMillis();
		List<SysCommand> list = new ArrayList<SysCommand>();
		for(int i=0; i<10 ;i++){
			SysCommand  sysCommand = new SysCommand();
			sysCommand.setAlias("IOOH"+i);
			sysCommand.setCommand("cmd"+i);
			sysCommand.setContent("content"+i);
			sysCommand.setIconName("icon"+i);
			sysCommand.setUpdateAble(true);
			// Squares of the index, so the rows hold 0, 1, 4, up to 81.
			sysCommand.setNewField(i*i);
			list.add(sysCommand);
		}
		sqliteAndroidHelper.getSqliteInsertor().insert(list);
		long end = System.currentTimeMillis();
		System.out.println("============================================="+(end-start));
	}
	public void testQueryAll(){
		SysCommand sysCommand = new SysCommand();
		List<SysCommand> list = sqliteAndroidHelper.getSqliteSelector().queryAll(sysCommand);
		for(SysCommand t : list){
			System.out.println(t);
		}
	}
	public void testCreateTable(){
		DataBaseCreater dbCreater = sqliteAndroidHelper.getSqliteTableCreator();
		dbCreater.createTableIfNotExist(SysCommand.class);
	}
}
