/*
 * Runtime annotation holding one string value; it has no Target, so it is not limited to one kind
 * of declaration.
 */
package com.dormebex.iot.flow.sdk.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MetaParam {
  String value();
}
