/*
 * Thrown by DriverEngine.downlink when no downlink route of the driver matches.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverDownlinkNotFoundException extends EngineException {

  public DriverDownlinkNotFoundException() {
    super("unable to find a suitable route for downlink");
  }

}
