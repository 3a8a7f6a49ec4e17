package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Event Type enumeration
 */
public enum EventType {
    /**
     * UNKNOWN is the fallback for event values outside the listed ones.
     */
    @JsonProperty("GEOLOC_START")
    GEOLOC_START,
    @JsonProperty("UNKNOWN")
    UNKNOWN // other values should not happen
}
