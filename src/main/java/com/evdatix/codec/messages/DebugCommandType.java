/*
 * Commands a payload's debugCommandType field can carry, each read and written in JSON as its own
 * name. Unlike several sibling enums, it has no UNKNOWN constant.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Debug command types
 */
public enum DebugCommandType {
    @JsonProperty("RESET_DEVICE")
    RESET_DEVICE,
    @JsonProperty("READ_CURRENT_ERROR_AND_SEND_IT")
    READ_CURRENT_ERROR_AND_SEND_IT,
    @JsonProperty("TRIGGER_AN_ERROR")
    TRIGGER_AN_ERROR,
    @JsonProperty("BLE_BOND_REMOVE")
    BLE_BOND_REMOVE,
    @JsonProperty("TRIGGER_HEARTBEAT_MESSAGE")
    TRIGGER_HEARTBEAT_MESSAGE,
    @JsonProperty("READ_TX_POWER_INDEX")
    READ_TX_POWER_INDEX,
    @JsonProperty("WRITE_TX_POWER_INDEX")
    WRITE_TX_POWER_INDEX
}
