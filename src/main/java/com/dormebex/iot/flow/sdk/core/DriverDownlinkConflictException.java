/*
 * Thrown by DriverEngine.downlink when more than one downlink function matches.
 */
package com.dormebex.iot.flow.sdk.core;

public class DriverDownlinkConflictException extends EngineException {

  public DriverDownlinkConflictException() {
    super("many downlink functions match");
  }

}
