/*
 * Scan failure causes, each read and written in JSON as its own name. By default Jackson rejects
 * any other string when reading, so a new cause needs a constant here.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Causes of a BLE beacon scan failure
 */
public enum BleBeaconFailure {
    @JsonProperty("BLE_NOT_RESPONDING")
    BLE_NOT_RESPONDING,
    @JsonProperty("INTERNAL_ERROR")
    INTERNAL_ERROR,
    @JsonProperty("SHARED_ANTENNA_NOT_AVAILABLE")
    SHARED_ANTENNA_NOT_AVAILABLE,
    @JsonProperty("SCAN_ALREADY_ON_GOING")
    SCAN_ALREADY_ON_GOING,
    @JsonProperty("NONE_BEACON_DETECTED")
    NONE_BEACON_DETECTED,
    @JsonProperty("HARDWARE_INCOMPATIBILITY")
    HARDWARE_INCOMPATIBILITY,
    @JsonProperty("UNKNOWN")
    UNKNOWN                       // other values should not happen
}
