/*
 * Builds SQLite create-table statements from annotated Java classes. getCreateTableSql takes the
 * declared fields and has getColumns turn each one into a definition of name, type, optional
 * length, primary key and default. getColumns uses the inherited annotation readers plus
 * getColumnProperty for the type, and the definitions are then joined after the table name.
 * createTableIfNotExist is left to concrete subclasses.
 */
package com.pl.database;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public abstract class SqliteDBCreater extends DataBaseCreater {

    /**
     * 输入java对象 获取创建数据表的sql
     * 
     * @param clazz
     * @return
     */
    public String getCreateTableSql(final Class<?> clazz) {
        String sql = null;

        if (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            // getColumns returns null for a class without declared fields, and then no SQL is
            // built and null is returned.
            String[] columns = getColumns(fields);

            if (columns == null || columns.length < 1) {
                sql = null;
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("create table if not exists ");
                sb.append(getTableName(clazz));
                sb.append("(");

                // Example: @Table(name="user") with int id marked generatedId and String name of
                // length 20 gives create table if not exists user(id integer primary key,name
                // vchar(20));
                for (String column : columns) {
                    sb.append(column);
                    sb.append(",");
                }

                // Columns is non-empty here, so at least one comma was appended and the last
                // character is always that trailing separator.
                if (sb.indexOf(",") != -1) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                sb.append(");");
                sql = sb.toString();
            }
        }

        return sql;
    }

    /**
     * 获取sqlite数据表类型
     * 
     * @param field
     * @return
     */
    @Override
    String getColumnProperty(Field field) {
        //1.若标注了类型 那么就直接返回该类型
        String property = null;

        if (field.isAnnotationPresent(com.pl.database.ai.Column.class)) {
            com.pl.database.ai.Column column = field
                    .getAnnotation(com.pl.database.ai.Column.class);
            // An explicit Column property wins outright and is used as written, skipping the
            // Java-type mapping below.
            if (!"".equals(column.property())) {
                property = column.property();
                return property;
            }
        }

        //2.若没有标注类型，则按字段的java类型处理
        Type type = field.getType();
        // Only primitive int, long and boolean map to integer; String and every other type,
        // including boxed Integer or double, become vchar.
        if (String.class == type) {
            property = "vchar";
        } else if (int.class == type) {
            property = "integer";
        } else if (boolean.class == type) {
            property = "integer";
        } else if (long.class == type) {
            property = "integer";
        } else {
            property = "vchar";
        }

        return property;
    }

    /**
     * 获取所有字段，构造sql
     */
    @Override
    String[] getColumns(Field[] fields) {

        if (fields == null || fields.length < 1) {
            return null;
        }

        int len = fields.length;
        String[] columns = new String[len];

        for (int i = 0; i < len; i++) {
            Field f = fields[i];
            String name = getColumnName(f);
            String property = getColumnProperty(f);
            int length = getColumnLength(f);
            boolean generatedId = getColumnGeneratedId(f);
            String defaultValue = getColumnDefaultValue(f);

            StringBuffer columnSb = new StringBuffer();
            columnSb.append(name);
            columnSb.append(" ");
            columnSb.append(property);

            // varchar(50) 字符串类型 如果没有强制长度，就不强制
            if (length > 0) {
                columnSb.append("(" + length + ")");
            }

            // 主键
            if (generatedId) {
                columnSb.append(" primary key");
            }

            // Both empty and null mean no default clause, which covers unannotated fields (null)
            // and an unset annotation value (empty).
            if ("".equals(defaultValue) || defaultValue == null) {
                ; // 默认值 不处理
            } else {
                columnSb.append(" default(");
                // 数字(整型)直接拼上 ，其他都是用'包围起来
                if (f.getType() == int.class || f.getType() == long.class) {
                    columnSb.append(defaultValue);
                } else if (f.getType() == boolean.class) {
                    // success integer default(1)    -- true    - 1       | 因此默认只处理true和false    
                    // success integer default(0)    -- false    - 0    |
                    if ("0".equals(defaultValue) || "false".equals(defaultValue)) {
                        columnSb.append(0);
                    } else {
                        columnSb.append(1);
                    } // 默认不是false的，就是true
                } else {
                    // Any type not handled above, e.g. a String with default abc, gives
                    // default('abc').
                    columnSb.append("'");
                    columnSb.append(defaultValue);
                    columnSb.append("'");
                }
                columnSb.append(")");
            }

            columns[i] = columnSb.toString();
        }

        return columns;
    }
}
