/*
 * Two tags plus UNKNOWN, each written to and read from JSON under its own name.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum MiscDataTag {
    @JsonProperty("ACTIVITY_COUNTER")
    ACTIVITY_COUNTER,
    @JsonProperty("DEVICE_CONFIGURATION")
    DEVICE_CONFIGURATION,
    @JsonProperty("UNKNOWN")
    UNKNOWN // other values should not happen
}
