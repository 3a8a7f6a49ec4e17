/*
 * Marks a driver class with a producer, name and version, which DriverEngine joins as
 * producer:name:version to form its id.
 */
package com.dormebex.iot.flow.sdk.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.atteo.classindex.IndexAnnotated;

/**
 * IndexAnnotated lets ClassIndex.getAnnotated list the marked classes.
 */
@IndexAnnotated
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Driver {

  String producer();

  String name();

  String version();

}
