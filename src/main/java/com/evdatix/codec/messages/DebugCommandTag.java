/*
 * Three debug tags, each mapped to and from JSON by a string equal to its name.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum DebugCommandTag {
    @JsonProperty("DEBUG_CRASH_INFORMATION")
    DEBUG_CRASH_INFORMATION,
    @JsonProperty("TX_POWER_INDEX_VALUE")
    TX_POWER_INDEX_VALUE,
    @JsonProperty("UNKNOWN")
    UNKNOWN
}
