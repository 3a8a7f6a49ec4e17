/*
 * Four SINGLE or DOUBLE variants plus NETWORK_ADR, held in the payload's transmitStrat field and
 * written to JSON under their own names.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Transmit strategy of the transmitted LoRa frames.
 */
public enum TransmitStrat {
    @JsonProperty("SINGLE_FIXED")
    SINGLE_FIXED,
    @JsonProperty("SINGLE_RANDOM")
    SINGLE_RANDOM,
    @JsonProperty("DOUBLE_RANDOM")
    DOUBLE_RANDOM,
    @JsonProperty("DOUBLE_FIXED")
    DOUBLE_FIXED,
    @JsonProperty("NETWORK_ADR")
    NETWORK_ADR
}
