/*
 * Shutdown causes, each serialized under its own name. UNKNOWN comes last, after the user,
 * battery, downlink and BLE causes.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum ShutdownCause {
    @JsonProperty("USER_ACTION")
    USER_ACTION,
    @JsonProperty("LOW_BATTERY")
    LOW_BATTERY,
    @JsonProperty("DOWNLINK_REQUEST")
    DOWNLINK_REQUEST,
    @JsonProperty("BLE_REQUEST")
    BLE_REQUEST,
    @JsonProperty("BLE_CONNECTED")
    BLE_CONNECTED,
    @JsonProperty("UNKNOWN")
    UNKNOWN // other values should not happen
}
