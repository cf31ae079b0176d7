package com.dortevel.menu.model.cloud.serilzer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a field to be recognized while serializing/deserializing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ZimeField {
	
	/**
	 *	Tell whether the field should be included while serializing (default: true)
	 */
	boolean serialize() default true;
	
	/**
	 * Tell whether the field should be used while deserializing (default: true)
	 */
	boolean deserialize() default true;
	
	/**
	 * The name of the field when serialized (default: the raw name of the field)
	 */
	String name() default "";
	
	/**
	 * Tell whether the field is required (default: false) 
	 */
	boolean required() default false;
	
}
