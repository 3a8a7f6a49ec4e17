/*
 * Geolocation choices held in the payload's geolocationType field, each mapped to JSON by a string
 * equal to its name.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Geolocation definitions and geoloc profiles
 */
public enum GeolocationType {
    @JsonProperty("WIFI_ONLY")
    WIFI_ONLY,
    @JsonProperty("GPS_ONLY")
    GPS_ONLY,
    @JsonProperty("XGPS_ONLY")
    XGPS_ONLY,
    @JsonProperty("WIFI_FALLBACK_XGPS")
    WIFI_FALLBACK_XGPS,
    @JsonProperty("SELF_GOVERNING_HISTORY")
    SELF_GOVERNING_HISTORY,
    @JsonProperty("SELF_GOVERNING_TIMEOUT")
    SELF_GOVERNING_TIMEOUT,
    @JsonProperty("WGPS_ONLY")
    WGPS_ONLY,
    @JsonProperty("WXGPS_ONLY")
    WXGPS_ONLY,
    @JsonProperty("WGPS_WXGPS_CHANGE_ON_FAILURE")
    WGPS_WXGPS_CHANGE_ON_FAILURE,
    @JsonProperty("WGPS_WXGPS_CHANGE_ON_TIMEOUT")
    WGPS_WXGPS_CHANGE_ON_TIMEOUT,
    @JsonProperty("BLE_BEACON_ONLY")
    BLE_BEACON_ONLY,
    /**
     * From here on each constant names a single technology, while those above also state a profile
     * such as ONLY, FALLBACK or CHANGE_ON. Both groups share one JSON namespace, so names must
     * stay unique.
     */
    @JsonProperty("WIFI")
    WIFI,
    @JsonProperty("GPS")
    GPS,
    @JsonProperty("XGPS")
    XGPS,
    @JsonProperty("WGPS")
    WGPS,
    @JsonProperty("WXGPS")
    WXGPS,
    @JsonProperty("BLE_BEACON")
    BLE_BEACON
}
