/*
 * Runtime-retained field marker, readable by reflection while the app runs; id names the view, and
 * both click flags default to false.
 */
package com.mellerel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a View field that AnnotationPars binds to the view with this id name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Annotation {
	String id() default "";

	boolean is_click() default false;

	boolean is_item_click() default false;
}
