/*
 * Kinds of downlink held in the payload's downMessageType field. Every constant's JSON name is
 * identical to its own, and there is no UNKNOWN fallback.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum DownMessageType {
    @JsonProperty("ON_DEMAND_POSITION")  ON_DEMAND_POSITION,
    @JsonProperty("CHANGE_TRACKER_MODE")  CHANGE_TRACKER_MODE,
    @JsonProperty("GET_DEVICE_CONFIG")  GET_DEVICE_CONFIG,
    @JsonProperty("START_SOS_MODE")  START_SOS_MODE,
    @JsonProperty("STOP_SOS_MODE")  STOP_SOS_MODE,
    @JsonProperty("SET_PARAMETER")  SET_PARAMETER,
    @JsonProperty("DEBUG_COMMAND")  DEBUG_COMMAND
}
