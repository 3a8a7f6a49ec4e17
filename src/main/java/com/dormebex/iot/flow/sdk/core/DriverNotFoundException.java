/*
 * Engine exception carrying only a message, which DriverEngine.uplink and downlink declare.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverNotFoundException extends EngineException {

  public DriverNotFoundException(String message) {
    super(message);
  }

}
