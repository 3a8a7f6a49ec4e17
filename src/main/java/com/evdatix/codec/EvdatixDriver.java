/*
 * Translates between the tracker's compact binary frames and Java payload objects in both
 * directions. Downlink payloads, given as an object or as JSON, pass through
 * generateByteArrayFromObject, which picks an encode method by downlink message type; each of
 * those builds a zero-filled byte array with the ack token in byte 1 and an opcode in byte 0, and
 * the bytes are returned as Base64 text. Uplinks arrive as hexadecimal text: decode reads the
 * message type from the first byte, fills the common header unless the frame is FRAME_PENDING,
 * then branches on message type and on a fix type, misc tag or debug tag to call static determine
 * helpers that check the string length and parse fixed character offsets. An EvdatixException
 * anywhere in decoding becomes an empty payload object. Apart from the static logger the class
 * holds no state, so calls are independent and need no set order.
 */
package com.evdatix.codec;

import com.evdatix.codec.exceptions.EvdatixException;
import com.evdatix.codec.messages.BleBeaconFailure;
import com.evdatix.codec.messages.DebugCommandTag;
import com.evdatix.codec.messages.EventType;
import com.evdatix.codec.messages.FixType;
import com.evdatix.codec.messages.MessageType;
import com.evdatix.codec.messages.MiscDataTag;
import com.evdatix.codec.messages.Mode;
import com.evdatix.codec.messages.ShutdownCause;
import com.evdatix.codec.messages.TimeoutCause;
import com.dormebex.iot.flow.sdk.api.Downlink;
import com.dormebex.iot.flow.sdk.api.Driver;
import com.dormebex.iot.flow.sdk.api.MetaFilter;
import com.dormebex.iot.flow.sdk.api.MetaType;
import com.dormebex.iot.flow.sdk.api.ThingModel;
import com.dormebex.iot.flow.sdk.api.Uplink;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Driver(producer = "evdatix",
        name = "evdatixDriver",
        version = "1.7.3")

@ThingModel (
        producer = "myModelProducer", 
        name = "myModelName", 
        version = "1.0.0")
public class EvdatixDriver {
    
    // The logger is the only field, and it is static and final, so encode and decode calls share
    // nothing else. Each public entry point logs its raw input at info level before doing any
    // work.
    private static final Logger LOG = LoggerFactory.getLogger(EvdatixDriver.class);
    
    /*----------------------------Downlink encoder functions------------------------------------------------------*/
    
    @Downlink
    public String encode(final EvdatixDownlinkPayload evdatixDownlinkPayload) throws EvdatixException, IOException {
        // Builds the frame bytes through generateByteArrayFromObject and returns them as standard
        // Base64 text. For ON_DEMAND_POSITION with ack token 3 the bytes are 01 03, which encode
        // to "AQM=".
        LOG.info("encoding: '{}'", evdatixDownlinkPayload);
        // A null payload gives an empty byte array rather than an exception, while a missing
        // message type, mode, geolocation type and similar required values raise EvdatixException,
        // which this method lets propagate to the caller.
        byte[] encData = generateByteArrayFromObject(evdatixDownlinkPayload);
        return Base64.encodeBase64String(encData);
    }
    
    // The MetaFilter ties this second downlink entry point to the boolean metadata key
    // /plainDataFormat with value true; it takes the downlink as JSON text instead of as an
    // object.
    @Downlink @MetaFilter(key="/plainDataFormat", type= MetaType.BOOLEAN, value="true")
    public String encodePlainDataFormat(final String plainData) throws EvdatixException, IOException {
        LOG.info("encoding: '{}'", plainData);

        // A new ObjectMapper is built on each call. Its default settings require the JSON field
        // names to match the bean properties of EvdatixDownlinkPayload, and malformed or unmatched
        // JSON surfaces as a Jackson exception, which is an IOException subtype declared by this
        // method.
        ObjectMapper mapper = new ObjectMapper();
        final EvdatixDownlinkPayload downlinkPayload = mapper.readValue(plainData, EvdatixDownlinkPayload.class);

        // From here the path is the same as in encode, so both entry points yield identical frames
        // for equal payload contents.
        byte[] encData = generateByteArrayFromObject(downlinkPayload);
        return Base64.encodeBase64String(encData);
    }
    
    /*---------------------------Uplink decoder functions--------------------------------------------------------------------*/
    
    @Uplink
    public EvdatixUplinkPayload decode(final String payload) {
        // The input is the uplink as hexadecimal text with two characters per byte, so byte n
        // starts at character 2n; the helpers below address fields by these character offsets, and
        // the common header spans characters 0 to 9.
        LOG.info("decoding: '{}'", payload);
        // Create decoded payload object
        EvdatixUplinkPayload decodedPayload = new EvdatixUplinkPayload();
        // Only EvdatixException is caught. NumberFormatException from non-hex text, or
        // StringIndexOutOfBounds from offsets reached without a length check, escapes decode to
        // the caller.
        try {
            // The raw text is stored before any parsing so that a successful result carries it
            // next to the decoded fields.
            decodedPayload.setPayload(payload);
            // Determine Message Type
            decodedPayload.setMessageType(determineMessageType(payload));
            
            // FRAME_PENDING frames skip the common header reads because their byte 1 is read as
            // the current ack token value instead of mode and flag bits. For the other types the
            // header reads need at least 9 characters, since the ack token sits at offset 8, so a
            // shorter frame fails here before any type-specific field is touched.
            if (decodedPayload.getMessageType() != MessageType.FRAME_PENDING) {
                // Determine Mode
                decodedPayload.setMode(determineMode(payload));

                // Determine User Action
                decodedPayload.setUserAction(determineUserAction(payload));

                // Determine App State
                decodedPayload.setAppState(determineAppState(payload));

                // Determine Moving
                decodedPayload.setMoving(determineMoving(payload));

                // Determine Battery Level
                decodedPayload.setBatteryLevel(determineBatteryLevel(payload));

                // Determine Temperature
                decodedPayload.setTemperature(determineTemperature(payload));

                // Determine Periodic Position
                decodedPayload.setPeriodicPosition(determinePeriodicPosition(payload));

                // Determine On Demand Position
                decodedPayload.setOnDemand(determineOnDemandPosition(payload));
                
                // Determine Ack Token
                decodedPayload.setAckToken(determineAckToken(payload));
            }
            // Different actions depending on the Message Type:
            switch (decodedPayload.getMessageType()) {
                // The fix type is the low hex digit of byte 4 (character 9) and selects the body
                // layout, which starts at character 10.
                case MESSAGE_POSITION:
                    // Determine FixType and decode data depending on it
                    decodedPayload.setFixType(determineFixType(payload));
                    switch (decodedPayload.getFixType()) {
                        // GPS_FIX body: fix age byte at 10 to 11, latitude at 12 to 17, longitude
                        // at 18 to 23 and EHPE at 24 to 25, so a complete fix needs 26 hex
                        // characters or the last helper throws.
                        case GPS_FIX:
                            // Determine Fix Age
                            decodedPayload.setFixAge(determineFixAge(payload));
                            // Determine Latitude
                            decodedPayload.setLatitude(determineLatitude(payload));
                            // Determine Longitude
                            decodedPayload.setLongitude(determineLongitude(payload));
                            // Determine EHPE
                            decodedPayload.setEHPE(determineEHPE(payload));
                            break;
                        // GPS_TIMEOUT body: a cause byte at 10 to 11 that must read 00, followed
                        // by four condensed satellite indicators at 12 to 19.
                        case GPS_TIMEOUT:
                            // Determine Timeout Cause
                            decodedPayload.setTimeoutCause(determineTimeoutCause(payload));
                            // Determine Best Satellites Indicator
                            decodedPayload.setBestSatellitesIndicator(determineBestSatellitesIndicator(payload));
                            break;
                        // In this layout the BSSID entries start right after the fix type, at
                        // character 10, with no data age byte. An empty map, which means fewer
                        // than 24 characters, is turned into an error so decode returns a blank
                        // payload; the map is built a second time for the setter.
                        case WIFI_BSSID:
                            // Determine BSSIDS
                            if(!determineBSSIDSEncrypted(payload).isEmpty()) {
                                decodedPayload.setBssids(determineBSSIDSEncrypted(payload));
                            }
                            else{
                                throw new EvdatixException("The BSSID is empty");
                            }
                            break;
                        // WIFI_TIMEOUT carries only the six battery voltage bytes at characters 10
                        // to 21.
                        case WIFI_TIMEOUT:
                            // Determine Battery Voltage Measures
                            decodedPayload.setBatteryVoltageMeasures(determineBatteryVoltageMeasures(payload));
                            break;
                        // WIFI_FAILURE has the same six voltage bytes as WIFI_TIMEOUT plus an
                        // error code byte at 22 to 23, so it needs 24 characters.
                        case WIFI_FAILURE:
                            // Determine Battery Voltage Measures
                            decodedPayload.setBatteryVoltageMeasures(determineBatteryVoltageMeasures(payload));
                            // Determine Error Code
                            decodedPayload.setErrorCode(determineErrorCode(payload));
                            break;
                        // Both X/GPS fix types keep only the header and fix type; their body bytes
                        // stay undecoded and remain visible only through the stored raw payload.
                        case XGPS_DATA:
                        case XGPS_DATA_WITH_GPS_SW_TIME:
                            // X/GPS data is not decoded
                            break;
                        // Unlike WIFI_BSSID, this layout has a data age byte at 10 to 11, so
                        // entries start at character 12; an empty map is accepted here without an
                        // error.
                        case WIFI_BSSIDS_WITH_NO_CYPHER:
                            // Determine Data Age
                            decodedPayload.setDataAge(determineDataAge(payload));
                            // Determine BSSIDS
                            decodedPayload.setBssids(determineBSSIDS(payload));
                            break;
                        // BLE beacon scans reuse the same layout and the same map, so beacon
                        // identifiers come out as colon-separated six-byte strings and are stored
                        // in the bssids field.
                        case BLE_BEACON_SCAN:
                            // Determine Data Age
                            decodedPayload.setDataAge(determineDataAge(payload));
                            // Determine BSSIDS
                            decodedPayload.setBssids(determineBSSIDS(payload));
                            break;
                        // The failure reason is byte 5; codes outside 0 to 5 throw and yield a
                        // blank payload.
                        case BLE_BEACON_FAILURE:
                            // Determine BleBeaconFailure
                            decodedPayload.setBleBeaconFailure(determineBleBeaconFailure(payload));
                            break;
                        default:
                            throw new EvdatixException("The Fix Type is unknown");
                    }
                    break;
                // ENERGY_STATUS holds three 4-byte big-endian counters at characters 10 to 17, 18
                // to 25 and 26 to 33, so all three need 34 characters.
                case ENERGY_STATUS:
                    // Determine GPS On Runtime
                    decodedPayload.setGpsOnRuntime(determineGpsOnRuntime(payload));
                    // Determine GPS Standby Runtime
                    decodedPayload.setGpsStandbyRuntime(determineGpsStandbyRuntime(payload));
                    // Determine Wifi Scan Count
                    decodedPayload.setWifiScanCount(determineWifiScanCount(payload));
                    break;
                // HEARTBEAT holds a reset cause byte at 10 to 11 and three firmware version bytes
                // at 12 to 17.
                case HEARTBEAT:
                    // Determine Reset Cause
                    decodedPayload.setResetCause(determineResetCause(payload));
                    // Determine Firmware Version
                    decodedPayload.setFirmwareVersion(determineHeartBeatFirmwareVersion(payload));
                    break;
                // The misc tag lives in the low three bits of byte 5 and picks between a single
                // counter and a list of configuration entries.
                case MISC_DATA:
                    // Determine Misc Data Tag
                    decodedPayload.setMiscDataTag(determineMiscDataTag(payload));
                    switch(decodedPayload.getMiscDataTag()) {
                        case ACTIVITY_COUNTER:
                            // Determine Activity Counter
                            decodedPayload.setActivityCounter(determineActivityCounter(payload));
                            break;
                        case DEVICE_CONFIGURATION:
                            // Determine Device Configuration
                            if(!determineDeviceConfiguration(payload).isEmpty()) {
                                decodedPayload.setDeviceConfiguration(determineDeviceConfiguration(payload));
                            }
                            else{
                                throw new EvdatixException("The Device Configuration is Empty");
                            }
                            break;
                        default:
                            throw new EvdatixException("The Misc Data Tag is unknown");
                    }
                    break;
                // The debug tag is read from character 9, the same position that holds the fix
                // type in position messages.
                case DEBUG:
                    // Determine Debug Command Tag
                    decodedPayload.setDebugCommandTag(determineDebugCommandTag(payload));
                        switch(decodedPayload.getDebugCommandTag()) {
                        case DEBUG_CRASH_INFORMATION:
                            // Determine Debug Error Code
                            decodedPayload.setDebugErrorCode(determineDebugErrorCode(payload));
                            // Determine Debug Crash Info
                            decodedPayload.setDebugCrashInfo(determineDebugCrashInfo(payload));
                            break;
                        case TX_POWER_INDEX_VALUE:
                            // Determine TX Power Index
                            decodedPayload.setTXPowerIndex(determineTxPowerIndex(payload));
                            break;
                        default:
                            throw new EvdatixException("The Debug Command Tag is unknown");
                    }
                    break;
                // The shutdown cause is byte 5, mapped by determineShutDownCause.
                case SHUTDOWN:
                    // Determine ShutDown Cause
                    decodedPayload.setShutdownCause(determineShutDownCause(payload));
                    break;
                // For FRAME_PENDING only the message type, the raw payload and this one byte at
                // characters 2 to 3 are set.
                case FRAME_PENDING:
                    // Determine Current Ack Token Value
                    decodedPayload.setCurrentAckTokenValue(determineCurrentAckTokenValue(payload));
                    break;
                // The event type is byte 5; only code 0 is recognised.
                case EVENT:
                    // Determine Event Type
                    decodedPayload.setEventType(determineEventType(payload));
                    break;
                default:
                    throw new EvdatixException("The message type is unknown");
            }
            // Return decoded payload
            return decodedPayload;
            
            } catch (EvdatixException e) {
                // Manage exception and return new payload object
                LOG.error("Cautght an exception EvdatixException: " + e.getMessage()); 
                // Any EvdatixException, whether from a short frame or an unknown code, replaces
                // the partly filled object with a fresh one, so fields already set, the raw
                // payload included, are not returned.
                return new EvdatixUplinkPayload();
            }
    }
    
    /*------------------------------Functions for Message Type BLE Beacon Failure------------------------------------*/
    private static BleBeaconFailure determineBleBeaconFailure(String payload) throws EvdatixException {
        // The failure code is byte 5, so 12 characters are needed.
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Ble Beacon Failure");
        }
        // Two hex digits give 0 to 255; only 0 to 5 have a mapping here.
        int bleBeaconFailure = Integer.parseInt(payload.substring(10,12),16);
        
        switch(bleBeaconFailure) {
            case 0:
                return BleBeaconFailure.BLE_NOT_RESPONDING;
            case 1:
                return BleBeaconFailure.INTERNAL_ERROR;
            case 2:
                return BleBeaconFailure.SHARED_ANTENNA_NOT_AVAILABLE;
            case 3:
                return BleBeaconFailure.SCAN_ALREADY_ON_GOING;
            case 4:
                return BleBeaconFailure.NONE_BEACON_DETECTED;
            case 5:
                return BleBeaconFailure.HARDWARE_INCOMPATIBILITY;
            default:
                throw new EvdatixException("The Ble Beacon Failure is unknown");
        }
    }
    /*------------Functions for Fix Types WIFI_BSSID & WIFI_BSSIDS_WITH_NO_CYPHER & BLE_BEACON_SCAN--------------*/

    private static Map<String,Integer> determineBSSIDS(String payload) {
        // Create new map of strings (BSSID) and integers (RSSI)
        Map<String,Integer> result = new HashMap<String,Integer>();
        // Entry index; entry i occupies characters 12+14i to 25+14i. With a 40-character payload,
        // i=0 passes (26 ≤ 40), i=1 passes (40 ≤ 40) and i=2 stops (54 > 40), giving two entries.
        // A trailing partial entry is ignored.
        int i = 0;
        // Header is 12 hexadecimal digits long
        // Each BSSID is 6 bytes hexdump-ed, RSSI is 1 byte hexdump-ed (total 14 hexadecimal digits)
        while (payload.length() >= (26+14*i)) {
            // The six bytes are joined with colons in wire order, so hex 0A1B2C3D4E5F becomes
            // 0A:1B:2C:3D:4E:5F, keeping the input's letter case.
            String mac =  payload.substring(12+14*i,14+14*i) + ":" + payload.substring(14+14*i,16+14*i) + ":" + payload.substring(16+14*i,18+14*i) + ":" + payload.substring(18+14*i,20+14*i) + ":" + payload.substring(20+14*i,22+14*i) + ":" + payload.substring(22+14*i,24+14*i);
            int rssi = Integer.parseInt(payload.substring(24+14*i,26+14*i),16);
            // The RSSI byte is signed two's complement: 0xB5 is 181, which becomes 181 - 256 =
            // -75.
            if (rssi>127) {
                rssi=rssi-256;
            }
            // A repeated address overwrites the earlier RSSI, and HashMap does not keep the wire
            // order of entries.
            result.put(mac, rssi);
            i++;
        }
        return result;
    }
    
    // Same entry format as determineBSSIDS, but entries begin at character 10 because this layout
    // has no data age byte.
    private static Map<String,Integer> determineBSSIDSEncrypted(String payload) {
        // Create new map of strings (BSSID) and integers (RSSI)
        Map<String,Integer> result = new HashMap<String,Integer>();
        int i = 0;
        // Headers are 5 bytes long for Encrypted BSSID
        // Each BSSID is 6 bytes hexdump-ed, RSSI is 1 byte hexdump-ed (total 14 hexadecimal digits)
        while (payload.length() >= (24+14*i)) {
            String mac =  payload.substring(10+14*i,12+14*i) + ":" + payload.substring(12+14*i,14+14*i) + ":" + payload.substring(14+14*i,16+14*i) + ":" + payload.substring(16+14*i,18+14*i) + ":" + payload.substring(18+14*i,20+14*i) + ":" + payload.substring(20+14*i,22+14*i);
            int rssi = Integer.parseInt(payload.substring(22+14*i,24+14*i),16);
            if (rssi>127) {
                rssi=rssi-256;
            }
            result.put(mac, rssi);
            i++;
        }
        return result;
    }
    
    /*---------------------------Functions for Fix Types BSSID_WITH_NO_CYPHER-----------------------------------------------*/
    
    private static int determineDataAge(String payload) throws EvdatixException{
        // The age byte is byte 5, at characters 10 to 11.
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine data age");
        }
        int value = Integer.parseInt(payload.substring(10,12), 16);
        // Over 0 to 2040 with 8 bits and no reserved codes each raw step is 2040/255 = 8, so raw
        // 10 gives 80 and raw 255 gives 2040.
        return (int)decodeCondensed(value, 0, 2040, 8, 0);
    }

    /*---------------------------Functions for Debug Command Tag TX Power Index---------------------------------------------------*/
    
    private static int determineTxPowerIndex(String payload) throws EvdatixException{
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine TxIndex Power");
        }
        // The TX power index is returned as the raw byte, 0 to 255, without scaling.
        return Integer.parseInt(payload.substring(10,12), 16);
    }
    
    /*---------------------------Functions for Misc Data Tag Device Configuration-----------------------------------*/
    
    private static Map<Integer,Integer> determineDeviceConfiguration(String payload) {
        // Create new map of integers (Device Configuration)
        Map<Integer,Integer> result = new HashMap<Integer,Integer>();
        int i = 0;
        // Header is 12 hexadecimal digits long
        // Each entry is a 1-byte parameter id followed by a 4-byte value (total 10 hexadecimal digits)
        while (payload.length() >= (22+10*i)) {
            // Entry i starts at 12+10i; entry 0 with text 050000012C gives id 5 and value 0x12C =
            // 300. Ids are one byte, so at most 256 distinct keys survive, and a repeated id keeps
            // the last value.
            int parameterid =  Integer.parseInt(payload.substring(12+10*i,14+10*i),16);
            // The 4-byte value keeps its 32 bits, so a value above 7FFFFFFF reads as negative.
            int parametervalue = Integer.parseUnsignedInt(payload.substring(14+10*i,22+10*i),16);
            result.put(parameterid, parametervalue);
            i++;
        }
        return result;
    }
    
    /*---------------------------Functions for Misc Data Tag Activity Counter-----------------------------------*/
    
    private static int determineActivityCounter(String payload) throws EvdatixException {
        // The counter is four bytes at characters 12 to 19, after the tag byte.
        if (payload.length() < 20) {
            throw new EvdatixException("The payload is not valid to determine activity counter");
        }
        // Integer.parseInt takes at most 7FFFFFFF here; a larger count raises
        // NumberFormatException, which decode does not catch.
        return Integer.parseInt(payload.substring(12,20),16);
    }

    /*----------------------------------Functions for Message Type Misc Data--------------------------------------------*/
    
    private static MiscDataTag determineMiscDataTag(String payload) throws EvdatixException{
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Misc Data Tag");
        }
        int miscDataTag = Integer.parseInt(payload.substring(10,12),16);
        // Only the low three bits count, so a tag byte of 0x09 gives 1 and selects
        // ACTIVITY_COUNTER; results other than 1 and 2 throw.
        miscDataTag = miscDataTag & 0x07;
        
        switch(miscDataTag) {
            case 1:
                return MiscDataTag.ACTIVITY_COUNTER;
            case 2:
                return MiscDataTag.DEVICE_CONFIGURATION;
            default:
                throw new EvdatixException("The Misc Data Tag is unknown");
        }
    }
    
    /*----------------------------------Functions for Message Type Debug--------------------------------------------*/
    
    private static DebugCommandTag determineDebugCommandTag(String payload) throws EvdatixException {
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Debug Command Tag");
        }
        System.out.println(payload.substring(6, 10));
        // Only the single hex digit at character 9, the low nibble of byte 4, is read, giving 0 to
        // 15; only 0 and 1 are mapped.
        int debugcommandtag = Integer.parseInt(payload.substring(9,10),16);

        switch(debugcommandtag) {
            case 0:
                return DebugCommandTag.DEBUG_CRASH_INFORMATION;
            case 1:
                return DebugCommandTag.TX_POWER_INDEX_VALUE;
            default:
                throw new EvdatixException("The Debug Command Tag is unknown");
        }
    }

    private static FixType determineFixType(String payload) throws EvdatixException{
        if (payload.length() < 10) {
            throw new EvdatixException("The payload is not valid to determine Fix Type");
        }
        // One hex digit gives 0 to 15, so codes 10 to 15 reach the default and throw.
        int fixType = Integer.parseInt(payload.substring(9,10),16);
        fixType = fixType & 0x0F;
        
        switch(fixType) {
            case 0:
                return FixType.GPS_FIX;
            case 1:
                return FixType.GPS_TIMEOUT;
            case 2:
                return FixType.WIFI_BSSID;
            case 3:
                return FixType.WIFI_TIMEOUT;
            case 4:
                return FixType.WIFI_FAILURE;
            case 5:
                return FixType.XGPS_DATA;
            case 6:
                return FixType.XGPS_DATA_WITH_GPS_SW_TIME;
            case 7:
                return FixType.BLE_BEACON_SCAN;
            case 8:
                return FixType.BLE_BEACON_FAILURE;
            case 9:
                return FixType.WIFI_BSSIDS_WITH_NO_CYPHER;
            default:
                throw new EvdatixException("The Fix Type is unknown");
        }
    }

    /*----------------------------Functions for Fix Type GPS_FIX--------------------------------------------------------*/
    
    private static double determineLatitude(String payload) throws EvdatixException{
        // Latitude is a 24-bit value in bytes 6 to 8 (characters 12 to 17), assembled big-endian
        // from three single-byte parses.
        if (payload.length() < 18) {
            throw new EvdatixException("The payload is not valid to determine Latitude");
        }
        Long codedLatitude=(Long.parseLong(payload.substring(12,14),16)<<16) + (Long.parseLong(payload.substring(14,16),16)<<8) + Long.parseLong(payload.substring(16,18),16);
        // Shifting left by 8 puts the 24 bits at the top of a 32-bit value, so the sign bit of the
        // field becomes bit 31 and the low byte is zero.
        codedLatitude=codedLatitude<<8;
        // Values above Integer.MAX_VALUE have bit 31 set and are folded into the negative range.
        // Bytes 17 D7 84 give 1562500 << 8 = 400000000, so 40.0 degrees; bytes E8 28 7C give
        // 0xE8287C00 - 2^32 = -400000000, so -40.0.
        if (codedLatitude>Integer.MAX_VALUE) {
            codedLatitude = codedLatitude - 4294967296L;
        }
        // The 32-bit value counts units of 1e-7 degree.
        return codedLatitude/Math.pow(10,7);
    }

    // Longitude uses the same 24-bit encoding as determineLatitude, in bytes 9 to 11 (characters
    // 18 to 23).
    private static double determineLongitude(String payload) throws EvdatixException {
        if (payload.length() < 24) {
            throw new EvdatixException("The payload is not valid to determine Longitude");
        }
        Long codedLongitude=(Long.parseLong(payload.substring(18,20),16)<<16) + (Long.parseLong(payload.substring(20,22),16)<<8) + Long.parseLong(payload.substring(22,24),16);
        codedLongitude=codedLongitude<<8;
        if (codedLongitude>Integer.MAX_VALUE) {
            codedLongitude = codedLongitude - 4294967296L;
        }
        return codedLongitude/Math.pow(10,7);
    }

    // EHPE is byte 12, at characters 24 to 25.
    private static int determineEHPE(String payload) throws EvdatixException {
        if (payload.length() < 26) {
            throw new EvdatixException("The payload is not valid to determine EHPE");
        }
        int value = Integer.parseInt(payload.substring(24,26), 16);
        // Over 0 to 1000 each raw step is about 3.92, so raw 51 gives a value near 200 and raw 255
        // gives about 1000; the int cast drops any fraction instead of rounding.
        return (int)decodeCondensed(value, 0, 1000, 8, 0);
    }

    /*------------Functions for Message Type Energy Status------------------------*/
    
    private static int determineGpsOnRuntime(String payload) throws EvdatixException {
        // GPS on runtime is the 4-byte big-endian counter at characters 10 to 17; like the other
        // counters it must not exceed 7FFFFFFF for Integer.parseInt.
        if (payload.length() < 18) {
            throw new EvdatixException("The payload is not valid to determine GPS On Runtime");
        }
        return Integer.parseInt(payload.substring(10,18),16);
    }

    private static int determineGpsStandbyRuntime(String payload) throws EvdatixException {
        if (payload.length() < 26) {
            throw new EvdatixException("The payload is not valid to determine GPS Standby Runtime");
        }
        // The standby runtime follows the on runtime directly, at characters 18 to 25.
        return Integer.parseInt(payload.substring(18,26),16);
    }

    private static int determineWifiScanCount(String payload) throws EvdatixException {
        if (payload.length() < 34) {
            throw new EvdatixException("The payload is not valid to determine Wifi Scan Count");
        }
        // The Wi-Fi scan count is the third counter, at characters 26 to 33.
        return Integer.parseInt(payload.substring(26,34),16);
    }

    /*----------------------------Functions for Fix Type GPS_FIX--------------------------------------------------------*/
    
    private static int determineFixAge(String payload) throws EvdatixException {
        // The fix age byte sits at characters 10 to 11, right after the fix type digit.
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Fix Age");
        }
        int value = Integer.parseInt(payload.substring(10,12),16);
        // Same scale as determineDataAge: raw × 8 over 0 to 2040.
        return (int)decodeCondensed(value, 0, 2040, 8, 0);
    }

    /*----------------------------Functions for Fix Type WIFI_FAILURE---------------------------------------*/
    
    private static short determineErrorCode(String payload) throws EvdatixException {
        if (payload.length() < 24) {
            throw new EvdatixException("The payload is not valid to determine Error Code");
        }
        // The error code is the byte after the six voltage bytes, returned unscaled as 0 to 255.
        return (short) Integer.parseInt(payload.substring(22,24), 16);
    }

    /*---------------------------Functions for Fix Types GPS_TIMEOUT---------------------------------------------------*/
    
    private static TimeoutCause determineTimeoutCause(String payload) throws EvdatixException {
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Timeout Cause");
        }
        // Only the exact text 00 is accepted; any other cause byte is an error, letter case aside.
        String timeoutCause = payload.substring(10, 12);
        if (timeoutCause.equals("00")) {
            return TimeoutCause.USER_TIMEOUT;
        }
        else{
            throw new EvdatixException("The Timeout Cause is unknown");
        }
    }

    // Needs 20 characters for four one-byte indicators at characters 12 to 19.
    private static List<Integer> determineBestSatellitesIndicator(String payload) throws EvdatixException {
        if (payload.length() < 20) {
            throw new EvdatixException("The payload is not valid to determine Best Satellites Indicator");
        }
        List<Integer> bestSatellitesIndicator = new ArrayList<Integer>();
        // Each indicator is rounded to an integer
        bestSatellitesIndicator.add((int)Math.round(decodeCondensed(Integer.parseInt(payload.substring(12,14),16), 0, 50, 8, 0)));
        // Each indicator maps 0 to 255 onto 0 to 50 in steps of 50/255, then rounds to the nearest
        // integer: raw 102 gives 20 and raw 255 gives 50. List order follows wire order, index 0
        // being characters 12 to 13.
        bestSatellitesIndicator.add((int)Math.round(decodeCondensed(Integer.parseInt(payload.substring(14,16),16), 0, 50, 8, 0)));
        bestSatellitesIndicator.add((int)Math.round(decodeCondensed(Integer.parseInt(payload.substring(16,18),16), 0, 50, 8, 0)));
        bestSatellitesIndicator.add((int)Math.round(decodeCondensed(Integer.parseInt(payload.substring(18,20),16), 0, 50, 8, 0)));
        return bestSatellitesIndicator;
    }

    /*-------------------------Functions for the common header------------------------------------------------*/
    
    private static short determineUserAction(String payload) throws EvdatixException {
        // Character 2 is the high nibble of byte 1; its bit 0 is the user action flag and its bits
        // 1 to 3 hold the mode.
        if (payload.length() < 3) {
            throw new EvdatixException("The payload is not valid to determine User Action");
        }
        return (short) (Integer.parseInt(payload.substring(2,3),16) & 0x01);
    }

    private static short determineAppState(String payload) throws EvdatixException {
        if (payload.length() < 4) {
            throw new EvdatixException("The payload is not valid to determine App State");
        }
        // Character 3 is the low nibble of byte 1 and carries four flags: bit 3 app state, bit 2
        // moving, bit 1 periodic position, bit 0 on-demand. For 'D' (1101) app state is 1, moving
        // true, periodic false and on-demand true.
        return (short) ((Integer.parseInt(payload.substring(3,4),16)>>3) & 0x01);
    }

    private static boolean determineMoving(String payload) throws EvdatixException {
        if (payload.length() < 4) {
            throw new EvdatixException("The payload is not valid to determine Moving");
        }
        // Bit 2 of character 3; see determineAppState for the layout.
        return ((Integer.parseInt(payload.substring(3,4),16)>>2) & 0x01) != 0;
    }

    private static boolean determineOnDemandPosition(String payload) throws EvdatixException {
        if (payload.length() < 4) {
            throw new EvdatixException("The payload is not valid to determine On Demand Position");
        }
        // Bit 0 of character 3.
        return (Integer.parseInt(payload.substring(3,4),16) & 0x01) != 0;
    }
    
    /*----------------------------------Functions for all Message Type----------------------------------------------*/
    
    private static MessageType determineMessageType(String payload)throws EvdatixException {
        if (payload.length() < 2) {
            throw new EvdatixException("The payload is not valid to determine Message Type");
        }
        // Lowercasing lets 0A and 0a, or 0F and 0f, map to the same type.
        String messageType = payload.substring(0,2).toLowerCase();
        
        // Only these eight codes are known; any other, such as 01 or 06, throws and decode returns
        // a blank payload.
        switch (messageType){
            case "00":
                return MessageType.FRAME_PENDING;
            case "03":
                return MessageType.MESSAGE_POSITION;
            case "04":
                return MessageType.ENERGY_STATUS;
            case "05":
                return MessageType.HEARTBEAT;
            case "07":
                return MessageType.MISC_DATA;
            case "09":
                return MessageType.SHUTDOWN;
            case "0a":
                return MessageType.EVENT;
            case "0f":
                return MessageType.DEBUG;
            default:
                throw new EvdatixException("The Message Type is Unknown");
            
        }
    }

    private static float determineTemperature(String payload) throws EvdatixException{
        if (payload.length() < 8) {
            throw new EvdatixException("The payload is not valid to determine Temperature");
        }
        // Temperature is byte 3, at characters 6 to 7, mapped linearly over -44 to 85 with 8 bits
        // and no reserved codes: raw 0 gives -44.0, raw 255 gives 85.0 and each step adds about
        // 0.506.
        int value = Integer.parseInt(payload.substring(6,8), 16);
        double decodedValue = decodeCondensed(value, -44, 85, 8, 0);
        // Round to one decimal place and cast to float
        return (float)(Math.round(decodedValue*10)/10.0);
    }

    private static float determineBatteryLevel(String payload) throws EvdatixException{
        if (payload.length() < 6) {
            throw new EvdatixException("The payload is not valid to determine Battery Level");
        }
        // Battery level is byte 2, at characters 4 to 5.
        int value = Integer.parseInt(payload.substring(4,6), 16);
        // Raw 0 is returned as 0 instead of being decoded, which would otherwise give slightly
        // under 2.8.
        if(value==0) {
            return 0;
        } else {
            // With two reserved codes the usable range is raw 1 to 254 over 2.8 to 4.2: raw 1
            // gives 2.80, raw 254 gives 4.20 and raw 128 gives about 3.50.
            double decodedValue = decodeCondensed(value, 2.8, 4.2, 8, 2);
            // Round to two decimal places and cast to float
            return (float)(Math.round(decodedValue*100)/100.0);
        }
    }

    private static short determineAckToken(String payload) throws EvdatixException {
        if (payload.length() < 9) {
            throw new EvdatixException("The payload is not valid to determine Ack Token");
        }
        // The ack token is the single hex digit at character 8, the high nibble of byte 4, so it
        // ranges 0 to 15; character 9 holds the fix type or debug tag.
        return (short) Integer.parseInt(payload.substring(8,9), 16);
    }
    
    /*------------------------------Decode functions Message Type Heartbeat----------------------------------------------*/

    private static short determineResetCause(String payload) throws EvdatixException {
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Reset Cause");
        }
        // The reset cause is byte 5, returned unscaled.
        return (short) Integer.parseInt(payload.substring(10,12),16);
    }
    
    private static String determineHeartBeatFirmwareVersion(String payload) throws EvdatixException{
        if (payload.length() < 18) {
            throw new EvdatixException("The payload is not valid to determine Heart Beat Firmware Version");
        }
        // The version is bytes 6, 7 and 8, each printed in decimal: text 010203 gives "1.2.3" and
        // 0A0B0C gives "10.11.12".
        int fwVersion = Integer.parseInt(payload.substring(12,14),16);
        int fwRevision = Integer.parseInt(payload.substring(14,16),16);
        int fwIteration = Integer.parseInt(payload.substring(16,18),16);
        
        return fwVersion+"."+fwRevision+"."+fwIteration;
    }
    
    /*---------------------------Functions for the common header--------------------------------*/
    
    private static Mode determineMode(String payload) throws EvdatixException {
        if (payload.length() < 3) {
            throw new EvdatixException("The payload is not valid to determine Mode");
        }
        // Dropping bit 0, the user action flag, leaves the three mode bits: nibble 5 (0101) gives
        // mode 2, PERMANENT. Results 6 and 7 have no mapping and throw.
        int mode = Integer.parseInt(payload.substring(2,3),16)>>1;
        mode = mode & 0x7;
        
        switch(mode){
            case 0:
                return Mode.STANDBY;
            case 1:
                return Mode.MOTION;
            case 2:
                return Mode.PERMANENT;
            case 3:
                return Mode.START_END;
            case 4:
                return Mode.ACTIVITY;
            case 5:
                return Mode.OFF;
            default:
                throw new EvdatixException("The Mode is unknown");
        }
    }

    private static boolean determinePeriodicPosition(String payload) throws EvdatixException {
        if (payload.length() < 4) {
            throw new EvdatixException("The payload is not valid to determine Periodic Position");
        }
        // Bit 1 of character 3.
        return ((Integer.parseInt(payload.substring(3,4),16)>>1) & 0x01) != 0;
    }
    
    /*-----------------------------------Decoding function----------------------------------------------*/

    private static double decodeCondensed(int value, double lo, double hi, int nbits, int nresv) {
        // Maps a raw code linearly onto lo to hi: the divisor is the number of usable codes per
        // unit, and nresv/2 shifts the origin so the reserved codes sit at both ends. For 8 bits,
        // nresv 2, lo 2.8, hi 4.2 that is 253 codes over 1.4, so raw 1 gives 2.8. The divisor is
        // computed in float, so results carry float rounding before callers round them.
        return ((value - nresv / 2.0f) / ((float)((1 << nbits) - 1 - nresv) / (float)(hi - lo))) + lo;
    }
    
    /*-----------------------Functions for Message Type EVENT--------------------------------*/
    private static EventType determineEventType(String payload ) throws EvdatixException {
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Event Type");
        }
        // The event type is byte 5; only code 0 is recognised.
        int value = Integer.parseInt(payload.substring(10,12),16);
        
        switch(value){
            case 0x0:
                return EventType.GEOLOC_START;
            default:
                throw new EvdatixException("The Event Type is unknown");
        }
    }

    /*--------------------Functions for Message Type SHUTDOWN-------------------------*/

    private static ShutdownCause determineShutDownCause(String payload) throws EvdatixException {
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine ShutDown Cause");
        }
        // The shutdown cause is byte 5, with codes 0 to 4 mapped.
        int value = Integer.parseInt(payload.substring(10,12),16);
        
        switch(value){
            case 0:
                return ShutdownCause.USER_ACTION;
            case 1:
                return ShutdownCause.LOW_BATTERY;
            case 2:
                return ShutdownCause.DOWNLINK_REQUEST;
            case 3:
                return ShutdownCause.BLE_REQUEST;
            case 4:
                return ShutdownCause.BLE_CONNECTED;
            default:
                throw new EvdatixException("The ShutDown Cause is unknown");
        }
    }
    
    /*---------------Functions for Message Type Debug / DebugCommandTag Crash Info----*/
    
    private static String determineDebugCrashInfo(String payload) throws EvdatixException {
        if (payload.length() < 13) {
            throw new EvdatixException("The payload is not valid to determine Debug Crash Info");
        }
        // Crash text runs from byte 6 to the end of the payload; each pair of hex digits becomes
        // one char with code 0 to 255, so 4F4B becomes "OK". The loop steps by two and expects an
        // even count of digits after character 12.
        String hexStr = payload.substring(12,payload.length());
        StringBuilder result=new StringBuilder();
        for (int i=0;i<hexStr.length();i+=2) {
            String str = hexStr.substring(i,i+2);
            // Get char corresponding to decimal value represented by hex string
            result.append((char)Integer.parseInt(str, 16));
        }
        return result.toString();
    }
    
    private static int determineDebugErrorCode(String payload) throws EvdatixException {
        if (payload.length() < 12) {
            throw new EvdatixException("The payload is not valid to determine Debug Error Code");
        }
        // The debug error code is byte 5, returned unscaled.
        return Integer.parseInt(payload.substring(10,12),16);
    }
    
    private static int determineCurrentAckTokenValue(String payload) throws EvdatixException {
        if (payload.length() < 4) {
            throw new EvdatixException("The payload is not valid to determine Ack Token Value");
        }
        // Here the whole of byte 1, characters 2 to 3, is the token value, giving 0 to 255, unlike
        // the single-digit ack token in other frames.
        return Integer.parseInt(payload.substring(2,4),16);
    }
    
    /*---------------Functions for Fix Type WIFI_TIMEOUT & WIFI_FAILURE----*/
    
    private static List<Float> determineBatteryVoltageMeasures(String payload) throws EvdatixException {
        // Six voltage bytes at characters 10 to 21 use the same 2.8 to 4.2 scale as
        // determineBatteryLevel, but raw 0 is not special-cased and decodes to about 2.79.
        if (payload.length() < 22) {
            throw new EvdatixException("The payload is not valid to determine Battery Voltage Measures");
        }
        List<Float> measures = new ArrayList<Float>();
        for(int i=0;i<6;i++) {
            int measure = Integer.parseInt(payload.substring(10+i*2,12+i*2),16);
            // Flooring to two decimals, unlike the rounding in determineBatteryLevel, turns a
            // decoded 3.5079 into 3.50 rather than 3.51; raw 128 gives about 3.5028 and so 3.50.
            float decodedValue = (float) decodeCondensed(measure, 2.8, 4.2, 8, 2);
            // Round down to two decimal places
            measures.add((float) (Math.floor(decodedValue*100)/100.0));
        }
        return measures;
    }

    // Picks the frame builder from the downlink message type; a null payload returns an empty
    // array after a warning.
    private byte[] generateByteArrayFromObject(EvdatixDownlinkPayload payload) throws EvdatixException {
        if(payload == null) {
            LOG.warn("No data to encode");
            return new byte[0];
        }
        // The check comes before the switch because switching on a null enum value throws
        // NullPointerException rather than EvdatixException.
        if (payload.getDownMessageType() == null) {
            throw new EvdatixException("No downlink message type");
        }
        switch (payload.getDownMessageType()) {
            case ON_DEMAND_POSITION:
                return encodeGetPosition(payload);
            case CHANGE_TRACKER_MODE:
                return encodeChangeTrackerMode(payload);
            case SET_PARAMETER:
                return encodeSetParameter(payload);
            case GET_DEVICE_CONFIG:
                return encodeGetDeviceConfig(payload);
            case START_SOS_MODE:
                return encodeStartSOSMode(payload);
            case STOP_SOS_MODE:
                return encodeStopSOSMode(payload);
            case DEBUG_COMMAND:
                return encodeDebugCommand(payload);
            default:
                throw new EvdatixException("Invalid downlink message type");
        }
    }

    // Opcode 0x03 followed by the ack token and one byte per requested parameter id.
    private byte[] encodeGetDeviceConfig(EvdatixDownlinkPayload payload) {
        int size = 0;
        if(payload.getListParameterID() != null) {
            size = payload.getListParameterID().size();
        }
        // Two header bytes plus one byte per id; a null list gives a plain 2-byte frame. byteValue
        // keeps only the low 8 bits, so an id of 300 is sent as 44.
        byte[] encData = createDownlinkPayload(payload, 2 + size);
        encData[0] = 0x03;
        for(int i=0; i<size; i++) {
            encData[2+i] = payload.getListParameterID().get(i).byteValue();
        }
        return encData;
    }

    // Opcode 0x04 with no body beyond the ack token byte.
    private byte[] encodeStartSOSMode(EvdatixDownlinkPayload payload) {
        byte[] encData = createDownlinkPayload(payload,2);
        encData[0] = 0x04;
        return encData;
    }

    // Opcode 0x05 with no body beyond the ack token byte.
    private byte[] encodeStopSOSMode(EvdatixDownlinkPayload payload) {
        byte[] encData = createDownlinkPayload(payload,2);
        encData[0] = 0x05;
        return encData;
    }

    // Every encode method starts from this zero-filled array, so any byte it does not write stays
    // 0. Only the low nibble of the ack token is kept: 0x13 becomes 0x03. Byte 0 is left for the
    // caller's opcode.
    private byte[] createDownlinkPayload(EvdatixDownlinkPayload payload, int length) {
        byte[] encData = new byte[length];
        encData[1] = (byte)(payload.getAckToken() & 0x0F);
        return encData;
    }

    // Opcode 0x01, two bytes in total.
    private byte[] encodeGetPosition(EvdatixDownlinkPayload payload) {
        byte[] encData = createDownlinkPayload(payload, 2);
        encData[0] = 0x01;
        return encData;
    }

    private byte[] encodeChangeTrackerMode(EvdatixDownlinkPayload payload) throws EvdatixException {
        // Three bytes: opcode 0x02, ack token and the mode code in byte 2, matching the codes
        // determineMode reads back from uplinks.
        byte[] encData = createDownlinkPayload(payload, 3);
        encData[0] = 0x02;
        // The check is needed because a switch on a null enum value would throw
        // NullPointerException.
        if (payload.getModeValue() == null) {
            throw new EvdatixException("No mode value");
        }
        switch (payload.getModeValue()) {
            case STANDBY:
                encData[2] = 0x00;
                break;
            case MOTION:
                encData[2] = 0x01;
                break;
            case PERMANENT:
                encData[2] = 0x02;
                break;
            case START_END:
                encData[2] = 0x03;
                break;
            case ACTIVITY:
                encData[2] = 0x04;
                break;
            case OFF:
                encData[2] = 0x05;
                break;
            default:
                break;
        }
        return encData;
    }

    private byte[] encodeSetParameter(EvdatixDownlinkPayload payload) throws EvdatixException {
        // Seven bytes: opcode 0x0B, ack token, parameter id in byte 2 and a 4-byte big-endian
        // value in bytes 3 to 6.
        byte[] encData = createDownlinkPayload(payload, 7);
        encData[0] = 0x0B;
        switch (payload.getParameterName()) {
            case TRACKING_UL_PERIOD:
                encData[2] = 0x00;
                // Bytes 3 to 6 take the value most significant byte first, so 300 (0x12C) is
                // written as 00 00 01 2C.
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case LORALIVE_PERIOD:
                encData[2] = 0x01;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case ENERGY_STATUS_PERIOD:
                encData[2] = 0x02;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case PERIODIC_POSITION_PERIOD:
                encData[2] = 0x03;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case GPS_SCAN_PROFILE:
                encData[2] = 0x04;
                break;
            // Only byte 6 carries the geolocation code here; bytes 3 to 5 keep the zeros from
            // createDownlinkPayload.
            case GEOLOC_SENSOR_PROFILE:
                encData[2] = 0x05;
                if (payload.getGeolocationType() == null) {
                    throw new EvdatixException("No geolocation type");
                }
                switch (payload.getGeolocationType()) {
                    case WIFI_ONLY:
                        encData[6] = 0x00;
                        break;
                    case GPS_ONLY:
                        encData[6] = 0x01;
                        break;
                    case XGPS_ONLY:
                        encData[6] = 0x02;
                        break;
                    case WIFI_FALLBACK_XGPS:
                        encData[6] = 0x03;
                        break;
                    case SELF_GOVERNING_HISTORY:
                        encData[6] = 0x04;
                        break;
                    case SELF_GOVERNING_TIMEOUT:
                        encData[6] = 0x05;
                        break;
                    case WGPS_ONLY:
                        encData[6] = 0x06;
                        break;
                    case WXGPS_ONLY:
                        encData[6] = 0x07;
                        break;
                    case WGPS_WXGPS_CHANGE_ON_FAILURE:
                        encData[6] = 0x08;
                        break;
                    case WGPS_WXGPS_CHANGE_ON_TIMEOUT:
                        encData[6] = 0x09;
                        break;
                    case BLE_BEACON_ONLY:
                        encData[6] = 0x0A;
                        break;
                    default:
                        throw new EvdatixException("Invalid geolocation type");
                }
                break;
            // Uses the same geolocationType field as GEOLOC_SENSOR_PROFILE but a different code
            // table, so a value valid for one parameter, such as WIFI_ONLY, falls to the default
            // here and throws.
            case ONESHOT_GEOLOC_METHOD:
                encData[2] = 0x06;
                if (payload.getGeolocationType() == null) {
                    throw new EvdatixException("No geolocation type");
                }
                switch (payload.getGeolocationType()) {
                    case WIFI:
                        encData[6] = 0x00;
                        break;
                    case GPS:
                        encData[6] = 0x01;
                        break;
                    case XGPS:
                        encData[6] = 0x02;
                        break;
                    case WGPS:
                        encData[6] = 0x03;
                        break;
                    case WXGPS:
                        encData[6] = 0x04;
                        break;
                    case BLE_BEACON:
                        encData[6] = 0x05;
                        break;
                    default:
                        throw new EvdatixException("Invalid geolocation type");
                }
                break;
            // The antenna profile code goes in byte 6 as 0 to 2, other bytes of the value staying
            // zero.
            case EXT_ANTENNA_PROFILE:
                encData[2] = 0x07;
                if (payload.getAntennaProfile() == null) {
                    throw new EvdatixException("No antenna profile");
                }
                switch (payload.getAntennaProfile()) {
                    case PRINTED_ANTENNA:
                        encData[6] = 0x00;
                        break;
                    case CERAMIC_ANTENNA:
                        encData[6] = 0x01;
                        break;
                    case DYNAMIC:
                        encData[6] = 0x02;
                        break;
                    default:
                        throw new EvdatixException("Invalid antenna profile");
                }
                break;
            case MOTION_START_END_NB_TX:
                encData[2] = 0x08;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case GPS_TIMEOUT:
                encData[2] = 0x09;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case XGPS_TIMEOUT:
                encData[2] = 0x0A;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case GPS_EHPE:
                encData[2] = 0x0B;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case GPS_CONVERGENCE:
                encData[2] = 0x0C;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0XFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            // Builds a bitmap in byte 6 from eight booleans, one bit each from value 1 up to 128.
            // Frame pending, SOS mode and geoloc start set give 1 + 4 = 0x05; with geoloc start
            // cleared the result is 0x45.
            case CONFIG_FLAGS:
                encData[2] = 0x0D;
                if (payload.isFramePendingMechanism()) {
                    encData[6]++;
                }
                if (payload.isButtonPressToTurnOFF()) {
                    encData[6] += 2;
                }
                if (payload.isSosMode()) {
                    encData[6] += 4;
                }
                if (payload.isDownlinkSetParamConfirmation()) {
                    encData[6] += 8;
                }
                if (payload.isWifiPayloadWithNoCypher()) {
                    encData[6] += 16;
                }
                if (payload.isBleAdvertising()) {
                    encData[6] += 32;
                }
                // This flag is inverted: bit 6 (64) is set when geoloc start is false.
                if (!payload.isGeolocStart()) {
                    encData[6] += 64;
                }
                // The compound += narrows back to byte, so adding 128 wraps the signed value but
                // leaves the wanted 0x80 bit pattern in the frame.
                if (payload.isLedBlinkWhenGPSFix()) {
                    encData[6] += 128;
                }
                break;
            // The strategy code, 0 to 4, is added to the zero byte 6, which has the same effect as
            // assigning it.
            case TRANSMIT_STRAT:
                encData[2] = 0x0E;
                if (payload.getTransmitStrat() == null) {
                    throw new EvdatixException("No transmit strategy");
                }
                switch (payload.getTransmitStrat()) {
                    case SINGLE_FIXED:
                        encData[6] += 0x00;
                        break;
                    case SINGLE_RANDOM:
                        encData[6]++;
                        break;
                    case DOUBLE_FIXED:
                        encData[6] += 2;
                        break;
                    case DOUBLE_RANDOM:
                        encData[6] += 3;
                        break;
                    case NETWORK_ADR:
                        encData[6] += 4;
                        break;
                    default:
                        break;
                }
                break;
            case BLE_BEACON_COUNT:
                encData[2] = 0x0F;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case BLE_BEACON_TIMEOUT:
                encData[2] = 0x10;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case GPS_STANDBY_TIMEOUT:
                encData[2] = 0x11;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case CONFIRMED_UL_BITMAP:
                encData[2] = 0x12;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            case CONFIRMED_UL_RETRY:
                encData[2] = 0x13;
                encData[3] = (byte)((payload.getParameterValue() >> 24) & 0xFF);
                encData[4] = (byte)((payload.getParameterValue() >> 16) & 0xFF);
                encData[5] = (byte)((payload.getParameterValue() >> 8) & 0xFF);
                encData[6] = (byte)((payload.getParameterValue()) & 0xFF);
                break;
            default:
                throw new EvdatixException("Invalid parameter name");
        }
        return encData;
    }

    // Opcode 0xFF with the debug sub-command in byte 2.
    private byte[] encodeDebugCommand(EvdatixDownlinkPayload payload) throws EvdatixException {
        byte[] encData = createDownlinkPayload(payload, 3);
        encData[0] = (byte)0xFF;
        if (payload.getDebugCommandType() == null) {
            throw new EvdatixException("No debug command type");
        }
        switch (payload.getDebugCommandType()) {
            case RESET_DEVICE:
                encData[2] = 0x01;
                return encData;
            case READ_CURRENT_ERROR_AND_SEND_IT:
                encData[2] = 0x04;
                return encData;
            case TRIGGER_AN_ERROR:
                encData[2] = (byte)0xF1;
                return encData;
            case BLE_BOND_REMOVE:
                encData[2] = 0x02;
                return encData;
            case TRIGGER_HEARTBEAT_MESSAGE:
                encData[2] = 0x05;
                return encData;
            case READ_TX_POWER_INDEX:
                encData[2] = 0x06;
                return encData;
            case WRITE_TX_POWER_INDEX:
                // This command needs a fourth byte, so a new 4-byte array replaces the 3-byte one,
                // and its opcode and ack token are written again. Byte 3 keeps only the low 8 bits
                // of the TX power index.
                encData = createDownlinkPayload(payload, 4);
                encData[0] = (byte)0xFF;
                encData[2] = 0x07;
                encData[3] = (byte)payload.getTxPowerIndex();
                return encData;
            default:
                return new byte[0];
        }
    }
}
