/*
 * Engine exception for a driver that could not be created, carrying the underlying cause.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverInstantiationException extends EngineException {

  public DriverInstantiationException(String message, Exception exception) {
    super(message, exception);
  }

}
