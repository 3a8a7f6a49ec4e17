/*
 * Thrown by DriverEngine.uplink when no uplink route of the driver matches.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverUplinkNotFoundException extends EngineException {

  public DriverUplinkNotFoundException() {
    super("unable to find a suitable route for uplink");
  }

}
