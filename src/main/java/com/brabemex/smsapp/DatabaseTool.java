/*
 * Wraps one static SQLiteDatabase in a static singleton. setContext must run first: it stores the
 * Context, creates the instance and opens the database file, and openOrCreateDatabase and
 * deleteDataBase both read that static context. Later getInstance calls reopen the database if
 * close() shut it. Table and column names are joined into SQL text, while values travel through
 * ContentValues or bound "?" arguments. Query results come back as lists of maps from column name
 * to string value.
 */
package com.brabemex.smsapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pl.data.MyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库工具
 */
public class DatabaseTool {
    /**
     * Null until setContext runs, so openOrCreateDatabase and deleteDataBase throw
     * NullPointerException before then.
     */
    public static Context context = null;
    private static DatabaseTool databaseTool;
    /**
     * Single handle used by every instance method; close() shuts it and getInstance opens it
     * again.
     */
    private static SQLiteDatabase sqlDatabase;

    private DatabaseTool() {
    }

    public static DatabaseTool getInstance() {
        // Reopens after close(), but still returns databaseTool, which stays null if setContext
        // was never called.
        if (sqlDatabase == null || !sqlDatabase.isOpen()) {
            openOrCreateDatabase("CwtAlarmSystem.db", Context.MODE_PRIVATE);
        }
        return databaseTool;
    }

    public static void close() {
        if (sqlDatabase != null && sqlDatabase.isOpen()) {
            sqlDatabase.close();
        }
    }

    public static DatabaseTool setContext(Context newContext) {
        context = newContext;

        // Only the first call creates the instance and opens the file; later calls just replace
        // the context, and the open database keeps using the first one.
        if (databaseTool == null) {
            databaseTool = new DatabaseTool();
            openOrCreateDatabase("CwtAlarmSystem.db", Context.MODE_PRIVATE);
        }
        return databaseTool;
    }

    /**
     *
     * @param tableName 表名
     */
    public void dropTable(String tableName) {
        // Without "if exists", execSQL throws an SQLException when the table is absent.
        String sql = "drop table " + tableName;
        execSQL(sql);
    }

    public static void openOrCreateDatabase(String name, int mode) {
        sqlDatabase = context.openOrCreateDatabase(name, mode, null);
    }

    public static void deleteDataBase(String name) {
        context.deleteDatabase(name);
    }

    /**
     * 执行sql
     */
    public void execSQL(String SQL) {
        sqlDatabase.execSQL(SQL);
    }

    /**
     * 增加一条记录
     */
    public boolean add(String tableName, String[] columns, String[] values) {
        // Returns false without touching the database for null arrays, no columns, or differing
        // lengths, e.g. 2 columns with 3 values.
        boolean result = false;
        if (tableName == null || columns == null || values == null) {
            return result;
        }

        int length = columns.length;
        if (length == 0 || length != values.length) {
            return result;
        }

        ContentValues cv = new ContentValues();
        for (int i = 0; i < length; i++) {
            cv.put(columns[i], values[i]);
        }
        sqlDatabase.insert(tableName, null, cv);
        // The row id returned by insert is not checked, so true only means the input passed the
        // checks above.
        result = true;
        return result;
    }

    /**
     *
     * @param tableName
     *            表名
     */
    public boolean replaceInto(String tableName, String[] columns,
                               String[] values) {
        boolean result = false;
        if (tableName == null || columns == null || values == null) {
            return result;
        }

        int length = columns.length;
        if (length == 0 || length != values.length) {
            return result;
        }

        ContentValues cv = new ContentValues();
        for (int i = 0; i < length; i++) {
            cv.put(columns[i], values[i]);
        }

        // SQLite REPLACE removes any existing row that clashes on a primary or unique key and then
        // inserts this one.
        sqlDatabase.replace(tableName, MyTools.arrayToString(columns, ","), cv);
        result = true;
        return result;
    }

    /**
     * 判断某张表是否存在
     *
     * @param tabName
     *            表名
     */
    public boolean isTableCreated(String tabName) {
        // 转义单引号，防止表名破坏查询语句
        String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='"
                + String.valueOf(tabName).replace("'", "''") + "'";
        // count(*) always yields one row, so haveData is true exactly when a table of this name is
        // listed in sqlite_master.
        return haveData(sql);
    }

    /**
     * Reads the first column of the first row as an int and returns true only when it is above 0;
     * an empty result or a query error that is caught and printed gives false.
     */
    public boolean haveData(String sql) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            cursor = sqlDatabase.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);// 如果是count(*)的话，可以用cursor.getInt(0)获取到总数。
                if (count > 0) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 根据表名和字段名列表获取到所有的数据。
     *
     * @param tableName
     *            表名
     * @param columns
     *            字段名列表
     * @param count
     *            读取的条数，小于等于0为读取全部,大于0为读取的条数
     */
    public List<HashMap<String, String>> getDatas(String tableName,
                                                  String[] columns, int count) {
        // A null array throws here; an empty one makes lastIndexOf return -1 below, and delete(-1,
        // ...) then throws StringIndexOutOfBoundsException.
        int colCount = columns.length;
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        for (int i = 0; i < colCount; i++) {
            sql.append(columns[i]);
            sql.append(",");
        }
        // Drops the trailing comma: columns {"id","name"} with count 5 build "select id,name from
        // t limit 5".
        sql.delete(sql.lastIndexOf(","), sql.length());
        sql.append(" from ");
        sql.append(tableName);
        if (count > 0) {
            sql.append(" limit ");
            sql.append(count);
        }
        return getDatas(sql.toString());
    }

    /**
     * 获取数据通用
     *
     * @param sql
     *            查询语句
     */
    public List<HashMap<String, String>> getDatas(String sql) {
        List<HashMap<String, String>> datas = null;
        // rawQuery throws on invalid SQL instead of returning null; each row becomes a map with
        // every value read as a string, SQL NULL as null, and result columns sharing a name
        // collapse into one entry.
        Cursor cursor = sqlDatabase.rawQuery(sql, null);
        if (cursor != null) {
            datas = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map = null;
            String[] cols = cursor.getColumnNames();
            int colCount = cols.length;
            while (cursor.moveToNext()) {
                map = new HashMap<String, String>();
                for (int i = 0; i < colCount; i++) {
                    map.put(cols[i],
                            cursor.getString(cursor.getColumnIndex(cols[i])));
                }
                datas.add(map);
            }
            cursor.close();
        }
        return datas;
    }

    /**
     * 删除一条记录
     *
     * @return 受到影响的行数
     */
    public int delById(String tableName, String id) {
        // Matches the column named id through a bound argument and returns the number of rows
        // deleted, 0 when none match.
        String where = "id=?";
        String[] whereValue = {id};

        return sqlDatabase.delete(tableName, where, whereValue);
    }

    /**
     * 根据id修改一条记录
     *
     * @param columns
     *            字段名数组
     * @param values
     *            字段值数组
     * @param id
     *            主键id
     * @return 受到影响的行数
     */
    public int updateById(String tableName, String[] columns, String[] values,
                          String id) {
        ContentValues contentValues = new ContentValues();
        // Loops over columns, so fewer values than columns throws ArrayIndexOutOfBoundsException
        // and extra values are ignored.
        int len = columns.length;
        for (int i = 0; i < len; i++) {
            contentValues.put(columns[i], values[i]);
        }

        String whereClause = "id=?";// 修改条件
        // Concatenation turns a null id into the text "null", which is then compared as a string.
        String[] whereArgs = {id + ""};// 修改条件的参数
        // 修改
        int count = sqlDatabase.update(tableName, contentValues, whereClause,
                whereArgs);
        return count;
    }

    /**
     * 根据表名WHERE条件修改记录</br>根据条件修改
     *
     * @param columns
     *            字段名数组
     * @param values
     *            字段值数组
     * @param whereClause
     *            修改条件
     * @param whereArgs
     *            修改条件的参数
     * @return 受到影响的行数
     */
    public int updateByWhere(String tableName, String[] columns,
                             String[] values, String whereClause, String[] whereArgs) {
        // Same pairing rule as updateById; a null whereClause lets SQLiteDatabase.update change
        // every row in the table.
        ContentValues contentValues = new ContentValues();
        int len = columns.length;
        for (int i = 0; i < len; i++) {
            contentValues.put(columns[i], values[i]);
        }

        // 修改
        int count = sqlDatabase.update(tableName, contentValues, whereClause,
                whereArgs);
        return count;
    }
}
