/*
 * Engine exception for bad input, thrown by RawDownlink when a payload is unwrapped as the wrong
 * type.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverIllegalArgumentException extends EngineException {

  public DriverIllegalArgumentException(String message, Exception exception) {
    super(message, exception);
  }

  public DriverIllegalArgumentException(String message) {
    super(message);
  }
}
