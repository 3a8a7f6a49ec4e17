/*
 * Engine exception for faulty driver code; RawDownlink.type throws it for a payload that is
 * neither text nor bytes.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverImplementationException extends EngineException {

  public DriverImplementationException(String message) {
    super(message);
  }

  public DriverImplementationException(String message, Exception exception) {
    super(message, exception);
  }

}
