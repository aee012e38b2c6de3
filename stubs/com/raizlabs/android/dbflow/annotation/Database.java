package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for DBFlow's @Database: marks the class that names a database. The file is
 * {@code name + ".db"} (the class's simple name when no name is given), opened at {@code version}.
 * Kept at run time, because the stand-in reads it by reflection instead of generated code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {

    String name() default "";

    int version();
}
