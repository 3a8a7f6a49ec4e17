/*
 * Engine exception that wraps an unforeseen cause, with one constructor taking an Exception and
 * one taking an Error.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverUnexpectedException extends EngineException {

  public DriverUnexpectedException(String message, Exception exception) {
    super(message, exception);
  }

  public DriverUnexpectedException(String message, Error error) {
    super(message, error);
  }

}
