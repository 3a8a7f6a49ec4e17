/*
 * Message kinds, separate from DownMessageType, each serialized under its own name, with UNKNOWN
 * as the last entry.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum MessageType {
    @JsonProperty("MESSAGE_POSITION")
    MESSAGE_POSITION,
    @JsonProperty("HEARTBEAT")
    HEARTBEAT,
    @JsonProperty("ENERGY_STATUS")
    ENERGY_STATUS,
    @JsonProperty("SHUTDOWN")
    SHUTDOWN,
    @JsonProperty("FRAME_PENDING")
    FRAME_PENDING,
    @JsonProperty("DEBUG")
    DEBUG,
    @JsonProperty("MISC_DATA")
    MISC_DATA,
    @JsonProperty("EVENT")
    EVENT,
    @JsonProperty("UNKNOWN")
    UNKNOWN // other values should not happen
}
