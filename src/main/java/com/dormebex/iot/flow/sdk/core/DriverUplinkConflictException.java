/*
 * Thrown by DriverEngine.uplink when more than one uplink function matches.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverUplinkConflictException extends EngineException {

  public DriverUplinkConflictException() {
    super("many uplink functions match");
  }

}
