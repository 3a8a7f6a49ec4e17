/*
 * Runs the tracker driver through a DriverEngine by its id, as a platform would. Uplink tests pass
 * hex frames with empty metadata and compare named fields of the decoded JSON. Downlink tests pass
 * JSON commands and compare the hex of the bytes carried in the Base64 result. Commands are
 * written with single quotes, which json turns into double quotes before parsing.
 */
package com.evdatix.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormebex.iot.flow.sdk.core.DriverDownlinkNotFoundException;
import com.dormebex.iot.flow.sdk.core.DriverEngine;
import com.dormebex.iot.flow.sdk.core.DriverImplementationException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.util.Base64;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Test;

/**
 * Decodes hand-made uplink frames and encodes downlink commands through the engine, as a platform
 * does with the driver id.
 */
class EvdatixDriverTest {

    private static final String ID = "evdatix:evdatixDriver:1.7.3";

    /**
     * No-op listener; these tests need no load events.
     */
    private final DriverEngine engine = new DriverEngine(event -> { }).loadAll();
    private final ObjectMapper mapper = engine.getDefaultMapper();

    @Test
    void decodesPositionOfEachFixType() throws Exception {
        // Scalars are compared by their text, so numbers such as 3.5 and booleans are given as
        // strings.
        assertDecoded("032D8080300A1A2B3C0B1C2D33", "messageType", "MESSAGE_POSITION",
                "fixType", "GPS_FIX", "mode", "MOTION", "moving", "true", "onDemand", "true",
                "periodicPosition", "false", "appState", "1", "latitude", "43.9041024",
                "longitude", "18.6395904", "fixAge", "80", "ehpe", "200", "ackToken", "3",
                "batteryLevel", "3.5", "temperature", "20.8");
        // List fields are compared as compact JSON text.
        assertDecoded("030080800100FF008033", "fixType", "GPS_TIMEOUT",
                "timeoutCause", "USER_TIMEOUT", "bestSatellitesIndicator", "[50,0,25,10]");
        assertDecoded("0300808002112233445566B5", "fixType", "WIFI_BSSID",
                "bssids", "{\"11:22:33:44:55:66\":-75}");
        assertDecoded("0300808003808080808080", "fixType", "WIFI_TIMEOUT",
                "batteryVoltageMeasures", "[3.5,3.5,3.5,3.5,3.5,3.5]");
        assertDecoded("030080800480808080808005", "fixType", "WIFI_FAILURE",
                "batteryVoltageMeasures", "[3.5,3.5,3.5,3.5,3.5,3.5]", "errorCode", "5");
        assertDecoded("0300808005", "fixType", "XGPS_DATA");
        assertDecoded("0300808006", "fixType", "XGPS_DATA_WITH_GPS_SW_TIME");
        assertDecoded("03008080070AAABBCCDDEEFFC4", "fixType", "BLE_BEACON_SCAN",
                "dataAge", "80", "bssids", "{\"AA:BB:CC:DD:EE:FF\":-60}");
        assertDecoded("030080800804", "fixType", "BLE_BEACON_FAILURE",
                "bleBeaconFailure", "NONE_BEACON_DETECTED");
        assertDecoded("030080800905010203040506D8", "fixType", "WIFI_BSSIDS_WITH_NO_CYPHER",
                "dataAge", "40", "bssids", "{\"01:02:03:04:05:06\":-40}");
    }

    @Test
    void decodesEachOtherMessageType() throws Exception {
        assertDecoded("04008080000000012C000002580000000A", "messageType", "ENERGY_STATUS",
                "gpsOnRuntime", "300", "gpsStandbyRuntime", "600", "wifiScanCount", "10");
        assertDecoded("05008080000A010203", "messageType", "HEARTBEAT",
                "resetCause", "10", "firmwareVersion", "1.2.3");
        // Tests after the first frame of a message type check only the fields that vary, not
        // messageType again.
        assertDecoded("07008080000100000064", "messageType", "MISC_DATA",
                "miscDataTag", "ACTIVITY_COUNTER", "activityCounter", "100");
        assertDecoded("070080800002010000012C0200000005", "miscDataTag", "DEVICE_CONFIGURATION",
                "deviceConfiguration", "{\"1\":300,\"2\":5}");
        // Configuration values come back as signed 32-bit numbers, down to -2147483648 and -1.
        assertDecoded("070080800002038000000004FFFFFFFF", "deviceConfiguration",
                "{\"3\":-2147483648,\"4\":-1}");
        assertDecoded("0F0080800007414243", "messageType", "DEBUG",
                "debugCommandTag", "DEBUG_CRASH_INFORMATION", "debugErrorCode", "7",
                "debugCrashInfo", "ABC");
        assertDecoded("0F008080010C", "debugCommandTag", "TX_POWER_INDEX_VALUE",
                "txpowerIndex", "12");
        assertDecoded("090080800002", "messageType", "SHUTDOWN",
                "shutdownCause", "DOWNLINK_REQUEST");
        assertDecoded("0A0080800000", "messageType", "EVENT", "eventType", "GEOLOC_START");
        JsonNode pending = assertDecoded("0005", "messageType", "FRAME_PENDING",
                "currentAckTokenValue", "5");
        // The frame pending message omits fields that other message types carry, such as mode.
        assertTrue(pending.path("mode").isMissingNode());
        // A frame the driver does not map still decodes, to an empty object rather than an error.
        assertEquals(0, assertDecoded("0b0080800000").size());
    }

    @Test
    void encodesEachDownMessageType() throws Exception {
        assertEncoded("0101", "{'DownMessageType':'ON_DEMAND_POSITION','AckToken':1}");
        assertEncoded("020202",
                "{'DownMessageType':'CHANGE_TRACKER_MODE','AckToken':2,'ModeValue':'PERMANENT'}");
        assertEncoded("0301000d",
                "{'DownMessageType':'GET_DEVICE_CONFIG','AckToken':1,'ListParameterID':[0,13]}");
        assertEncoded("0404", "{'DownMessageType':'START_SOS_MODE','AckToken':4}");
        assertEncoded("0504", "{'DownMessageType':'STOP_SOS_MODE','AckToken':4}");
        // AckToken may be left out of a command, and it still encodes.
        assertEncoded("ff0001", "{'DownMessageType':'DEBUG_COMMAND','DebugCommandType':'RESET_DEVICE'}");
        assertEncoded("ff010714", "{'DownMessageType':'DEBUG_COMMAND','AckToken':1,"
                + "'DebugCommandType':'WRITE_TX_POWER_INDEX','TxPowerIndex':20}");
    }

    @Test
    void encodesSetParameterByKindOfParameter() throws Exception {
        assertEncoded("0b03000000012c", "{'DownMessageType':'SET_PARAMETER','AckToken':3,"
                + "'ParameterName':'TRACKING_UL_PERIOD','ParameterValue':300}");
        // The bytes encoded for SET_PARAMETER depend on ParameterName, which picks the fields
        // read: a number, a named type, flags or a strategy.
        assertEncoded("0b00050000000a", "{'DownMessageType':'SET_PARAMETER',"
                + "'ParameterName':'GEOLOC_SENSOR_PROFILE','GeolocationType':'BLE_BEACON_ONLY'}");
        assertEncoded("0b000d00000085", "{'DownMessageType':'SET_PARAMETER',"
                + "'ParameterName':'CONFIG_FLAGS','FramePendingMechanism':true,'SOSMode':true,"
                + "'GeolocStart':true,'LedBlinkWhenGPSFix':true}");
        assertEncoded("0b000e00000003", "{'DownMessageType':'SET_PARAMETER',"
                + "'ParameterName':'TRANSMIT_STRAT','TransmitStrat':'DOUBLE_RANDOM'}");
    }

    @Test
    void commandWithoutDownMessageTypeFails() {
        // A command without DownMessageType fails inside the driver, so the engine reports an
        // implementation error.
        assertThrows(DriverImplementationException.class,
                () -> engine.downlink(ID, mapper.createObjectNode(), json("{'AckToken':1}")));
    }

    @Test
    void plainDataFormatEncodesTextHoldingTheCommand() throws Exception {
        // The payload is a JSON text node holding a command, not an object node.
        final JsonNode text = JsonNodeFactory.instance.textNode(
                "{\"DownMessageType\":\"START_SOS_MODE\",\"AckToken\":4}");
        // With plainDataFormat true, a text payload holding the command encodes the same bytes as
        // the object form.
        assertEquals("0404", hex(engine.downlink(ID, json("{'plainDataFormat':true}"), text)
                .toStringValue()));
        // With plainDataFormat false, no downlink handler accepts a text payload.
        assertThrows(DriverDownlinkNotFoundException.class,
                () -> engine.downlink(ID, json("{'plainDataFormat':false}"), text));
    }

    /**
     * Checks each named field of the decoded JSON against its text; lists and maps as JSON.
     */
    private JsonNode assertDecoded(final String frame, final String... fieldsAndValues)
            throws Exception {
        // Empty metadata is enough for every frame these tests decode.
        final JsonNode node = engine.uplink(ID, mapper.createObjectNode(), frame);
        // Arguments alternate field name and expected text, so an odd count would overrun the
        // array.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            final JsonNode field = node.get(fieldsAndValues[i]);
            // The message names the missing field and prints the whole decoded node.
            assertNotNull(field, fieldsAndValues[i] + " in " + node);
            // Containers are compared as compact JSON, scalars as asText.
            assertEquals(fieldsAndValues[i + 1],
                    field.isContainerNode() ? field.toString() : field.asText(), fieldsAndValues[i]);
        }
        // Returned so a caller can check fields that are absent or count them.
        return node;
    }

    private void assertEncoded(final String expectedHex, final String command) throws Exception {
        assertEquals(expectedHex,
                hex(engine.downlink(ID, mapper.createObjectNode(), json(command)).toStringValue()));
    }

    /**
     * Swaps every single quote for a double quote, so command text cannot itself contain an
     * apostrophe.
     */
    private JsonNode json(final String singleQuoted) throws Exception {
        return mapper.readTree(singleQuoted.replace('\'', '"'));
    }

    private static String hex(final String base64) {
        // The downlink string value is Base64; this decodes it and prints lowercase hex for
        // comparison.
        return Hex.encodeHexString(Base64.getDecoder().decode(base64));
    }
}
