/*
 * Supplies a table name for a class; if left empty, getTableName uses the class simple name.
 */
package com.pl.database.ai;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {
    String name() default "";
}
