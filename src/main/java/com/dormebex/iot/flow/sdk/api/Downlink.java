/*
 * Marks a method as a downlink function, and runtime retention keeps the mark readable through
 * reflection.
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
public @interface Downlink {}
