/*
 * Method annotation that holds several MetaFilter entries in its value array, for a method that
 * needs more than one filter.
 */
package com.dormebex.iot.flow.sdk.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MetaFilters {

  MetaFilter[] value();

}
