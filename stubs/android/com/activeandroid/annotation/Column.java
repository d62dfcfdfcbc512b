// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A stored field; an empty name uses the field's name. notNull/unique become
 * "NOT NULL ON CONFLICT FAIL" / "UNIQUE ON CONFLICT FAIL", as in ActiveAndroid.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name() default "";

	boolean notNull() default false;

	boolean unique() default false;
}
