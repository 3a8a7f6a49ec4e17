/*
 * Eleven fix kinds, each read and written in JSON as its own name. The wifi, GPS and BLE beacon
 * families mix result constants with timeout or failure constants, so a switch on this type meets
 * both.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum FixType {
    @JsonProperty("GPS_FIX")
    GPS_FIX,
    @JsonProperty("GPS_TIMEOUT")
    GPS_TIMEOUT,
    @JsonProperty("WIFI_BSSID")
    WIFI_BSSID,
    @JsonProperty("WIFI_TIMEOUT")
    WIFI_TIMEOUT,
    @JsonProperty("WIFI_FAILURE")
    WIFI_FAILURE,
    @JsonProperty("XGPS_DATA")
    XGPS_DATA,
    @JsonProperty("XGPS_DATA_WITH_GPS_SW_TIME")
    XGPS_DATA_WITH_GPS_SW_TIME,
    @JsonProperty("BLE_BEACON_SCAN")
    BLE_BEACON_SCAN,
    @JsonProperty("BLE_BEACON_FAILURE")
    BLE_BEACON_FAILURE,
    @JsonProperty("WIFI_BSSIDS_WITH_NO_CYPHER")
    WIFI_BSSIDS_WITH_NO_CYPHER,
    @JsonProperty("UNKNOWN")
    UNKNOWN // other values should not happen
}
