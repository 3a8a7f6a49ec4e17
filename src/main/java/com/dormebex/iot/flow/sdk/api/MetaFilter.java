/*
 * Method annotation that pairs a metadata key with a value and the MetaType that value is read as.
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
public @interface MetaFilter {

  String key();

  MetaType type();

  String value();

}
