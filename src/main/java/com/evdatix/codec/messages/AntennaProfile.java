/*
 * Each constant's JSON text equals its name, so JSON carries exactly these three strings.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Antenna profiles
 */
public enum AntennaProfile {
    @JsonProperty("PRINTED_ANTENNA")
    PRINTED_ANTENNA,
    @JsonProperty("CERAMIC_ANTENNA")
    CERAMIC_ANTENNA,
    @JsonProperty("DYNAMIC")
    DYNAMIC
}
