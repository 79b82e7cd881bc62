package com.pl.database.ai;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这个注解可用于字段上，主要用来标识该字段的数据表字段名，默认是使用字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ java.lang.annotation.ElementType.FIELD })
public @interface Column {

    // An empty string means unset for every String member. The field name, type mapping or "no
    // default" is then used.
    String name() default "";

    //column type int integer char ...
    String property() default "";

    // primary key
    boolean generatedId() default false;

    // 字符串数据总长度 int类型不需要
    int length() default 0;

    // default "" 默认字符串
    String defaultValue() default "";
}
