/*
 * Value kinds that a MetaFilter value can be declared as.
 */
package com.dormebex.iot.flow.sdk.api;

public enum MetaType {
  STRING,
  INTEGER,
  DOUBLE,
  BOOLEAN
}
