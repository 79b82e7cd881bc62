package com.pl.database;

/**
 * Implementations create the bean's table only when it is absent.
 */
public interface IDataBaseCreater {

    /**
     * 如果表不存在 则创建
     * 
     * @param clazz
     *            java bean
     * @return
     */
    boolean createTableIfNotExist(Class<?> clazz);
}
