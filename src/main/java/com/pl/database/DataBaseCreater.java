/*
 * Reads the Column and Table annotations by reflection to derive the table name and each field's
 * column name, length, primary-key flag and default value. Without an annotation it falls back to
 * the class simple name, the field name, 0, false and null. Subclasses supply getColumnProperty
 * and getColumns, which turn these values into database-specific column definitions.
 */
package com.pl.database;

import java.lang.reflect.Field;

/**
 * 数据表创建抽象实现，包含不同类型数据库的公用方法
 */
public abstract class DataBaseCreater implements IDataBaseCreater {

    /**
     * 获取列名 如果注解没有指定列名 则使用字段名
     * 
     * @param field
     * @return
     */
    static String getColumnName(final Field field) {
        // Unannotated fields and an empty Column name keep the field name; e.g. field userName
        // with @Column(name="user_name") yields user_name.
        String columnName = field.getName();
        if (field.isAnnotationPresent(com.pl.database.ai.Column.class)) {
            com.pl.database.ai.Column column = field
                    .getAnnotation(com.pl.database.ai.Column.class);
            if (!"".equals(column.name())) {
                columnName = column.name(); // 注解里强制指定了该字段的列名
            }
        }

        return columnName;
    }

    /**
     * 获取数据库字段类型
     * 
     * @param field
     * @return
     */
    abstract String getColumnProperty(Field field);

    /**
     * 获取所有的字段
     * 
     * @param fields
     * @return
     */
    abstract String[] getColumns(Field[] fields);

    /**
     * 获取字段长度 默认返回0
     * 
     * @param field
     * @return
     */
    int getColumnLength(Field field) {
        int length = 0;

        if (field.isAnnotationPresent(com.pl.database.ai.Column.class)) {
            com.pl.database.ai.Column column = field
                    .getAnnotation(com.pl.database.ai.Column.class);
            // An unset annotation length is also 0, and SqliteDBCreater.getColumns appends no size
            // for 0.
            length = column.length();
        }

        return length;
    }

    /**
     * 是否为主键 默认不是主键
     * 
     * @param field
     * @return
     */
    boolean getColumnGeneratedId(Field field) {
        boolean generatedId = false;

        if (field.isAnnotationPresent(com.pl.database.ai.Column.class)) {
            com.pl.database.ai.Column column = field
                    .getAnnotation(com.pl.database.ai.Column.class);
            generatedId = column.generatedId();
        }

        return generatedId;
    }

    /**
     * 默认值 默认为null
     * 
     * @param field
     * @return
     */
    String getColumnDefaultValue(Field field) {
        String defaultValue = null;

        if (field.isAnnotationPresent(com.pl.database.ai.Column.class)) {
            com.pl.database.ai.Column column = field
                    .getAnnotation(com.pl.database.ai.Column.class);
            // With the annotation present this is never null: an unset defaultValue comes back as
            // the empty string, so callers must treat empty and null alike.
            defaultValue = column.defaultValue();
        }

        return defaultValue;
    }

    /**
     * 获取所有列名 如果注解没有指定列名 则使用字段名
     * 
     * @param clazz
     * @return
     */
    public static String[] getColumnNames(final Class<?> clazz) {
        String[] columnNames = null;

        if (clazz != null) {
            // Only fields declared on this class itself, of any visibility, are read; inherited
            // ones are not, and names follow the order of this array.
            Field[] fields = clazz.getDeclaredFields();

            // A class with no declared fields yields null rather than an empty array, as does a
            // null class.
            if (fields == null || fields.length < 1) {
                columnNames = null;
            } else {
                int len = fields.length;
                columnNames = new String[len];

                for (int i = 0; i < len; i++) {
                    columnNames[i] = getColumnName(fields[i]);
                }
            }
        }

        return columnNames;
    }

    /**
     * 获取数据表名称
     * 
     * @param clazz
     * @return
     */
    public static String getTableName(final Class<?> clazz) {
        String tableName = null;

        if (clazz == null) {
            return null;
        }

        // Without a non-empty Table name the simple class name is used, e.g. class UserInfo maps
        // to table UserInfo.
        tableName = clazz.getSimpleName();

        if (clazz.isAnnotationPresent(com.pl.database.ai.Table.class)) {
            com.pl.database.ai.Table table = clazz.getAnnotation(com.pl.database.ai.Table.class);

            if (!"".equals(table.name())) {
                tableName = table.name();
            }
        }
        return tableName;
    }
}
