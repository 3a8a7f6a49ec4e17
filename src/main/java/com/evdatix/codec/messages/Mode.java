/*
 * Tracker modes held in the payload's modeValue field. JSON uses each constant's name, including
 * for OFF and UNKNOWN.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tracker mode definitions
 */
public enum Mode {
    @JsonProperty("STANDBY")
    STANDBY,
    @JsonProperty("MOTION")
    MOTION,
    @JsonProperty("PERMANENT")
    PERMANENT,
    @JsonProperty("START_END")
    START_END,
    @JsonProperty("ACTIVITY")
    ACTIVITY,
    @JsonProperty("OFF")
    OFF,
    @JsonProperty("UNKNOWN")
    UNKNOWN // other values should not happen
}
