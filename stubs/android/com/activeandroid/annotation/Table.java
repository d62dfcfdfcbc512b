// Stand-in for the ActiveAndroid ORM (com.activeandroid, 3.1/master API shape): only what the app uses.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table a Model subclass is stored in; a class without it uses its simple name.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
