/*
 * Names of settable parameters, held in the payload's parameterName field while the matching
 * number travels in parameterValue. Each constant maps to JSON under its own name.
 */
package com.evdatix.codec.messages;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum ParameterName {
    @JsonProperty("TRACKING_UL_PERIOD")
    TRACKING_UL_PERIOD,
    @JsonProperty("LORALIVE_PERIOD")
    LORALIVE_PERIOD,
    @JsonProperty("ENERGY_STATUS_PERIOD")
    ENERGY_STATUS_PERIOD,
    @JsonProperty("PERIODIC_POSITION_PERIOD")
    PERIODIC_POSITION_PERIOD,
    @JsonProperty("GPS_SCAN_PROFILE")
    GPS_SCAN_PROFILE,
    @JsonProperty("GEOLOC_SENSOR_PROFILE")
    GEOLOC_SENSOR_PROFILE,
    @JsonProperty("ONESHOT_GEOLOC_METHOD")
    ONESHOT_GEOLOC_METHOD,
    @JsonProperty("EXT_ANTENNA_PROFILE")
    EXT_ANTENNA_PROFILE,
    @JsonProperty("MOTION_START_END_NB_TX")
    MOTION_START_END_NB_TX,
    @JsonProperty("GPS_TIMEOUT")
    GPS_TIMEOUT,
    @JsonProperty("XGPS_TIMEOUT")
    XGPS_TIMEOUT,
    @JsonProperty("GPS_EHPE")
    GPS_EHPE,
    @JsonProperty("GPS_CONVERGENCE")
    GPS_CONVERGENCE,
    /**
     * CONFIG_FLAGS and CONFIRMED_UL_BITMAP, like every other name, take a single int through
     * parameterValue, since the payload has one int slot for the value.
     */
    @JsonProperty("CONFIG_FLAGS")
    CONFIG_FLAGS,
    @JsonProperty("TRANSMIT_STRAT")
    TRANSMIT_STRAT,
    @JsonProperty("BLE_BEACON_COUNT")
    BLE_BEACON_COUNT,
    @JsonProperty("BLE_BEACON_TIMEOUT")
    BLE_BEACON_TIMEOUT,
    @JsonProperty("GPS_STANDBY_TIMEOUT")
    GPS_STANDBY_TIMEOUT,
    @JsonProperty("CONFIRMED_UL_BITMAP")
    CONFIRMED_UL_BITMAP,
    @JsonProperty("CONFIRMED_UL_RETRY")
    CONFIRMED_UL_RETRY
}
