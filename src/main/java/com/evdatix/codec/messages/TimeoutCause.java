package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Timeout causes reported by the device
 */
public enum TimeoutCause {
    /**
     * UNKNOWN serves as the fallback for causes outside this set.
     */
    @JsonProperty("USER_TIMEOUT")
    USER_TIMEOUT,
    @JsonProperty("UNKNOWN")
    UNKNOWN // other values should not happen
}
