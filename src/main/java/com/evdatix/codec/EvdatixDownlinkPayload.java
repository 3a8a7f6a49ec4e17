/*
 * Holds one downlink request as a mutable bean that Jackson fills from JSON through the annotated
 * constructor, where each capitalised key fills one field. Code can also build it with the
 * no-argument constructor and setters. Enum-typed fields take the constant names defined in the
 * messages package, and the rest are flags, numbers, a short token and a list of integer ids.
 * toStringJson turns the current state back into JSON and toString gives a readable dump. equals
 * and hashCode both use all nineteen fields, so two payloads with the same content match.
 */
package com.evdatix.codec;

import com.evdatix.codec.messages.AntennaProfile;
import com.evdatix.codec.messages.DebugCommandType;
import com.evdatix.codec.messages.DownMessageType;
import com.evdatix.codec.messages.GeolocationType;
import com.evdatix.codec.messages.Mode;
import com.evdatix.codec.messages.ParameterName;
import com.evdatix.codec.messages.TransmitStrat;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Objects;

/**
 * Downlink payload object mapped from Evdatix JSON.
 */
public class EvdatixDownlinkPayload {
    /**
     * Selects the kind of downlink. The class does not check that the other fields fit the chosen
     * kind, so fields a kind does not use simply keep their defaults.
     */
    private DownMessageType downMessageType;
    /**
     * Stored as a short, so a token outside -32768 to 32767 cannot be held here.
     */
    private short ackToken;
    private Mode modeValue;
    /**
     * Raw integer paired with parameterName; nothing in this class applies a range or unit to it.
     */
    private int parameterValue;
    private ParameterName parameterName;
    private GeolocationType geolocationType;
    private AntennaProfile antennaProfile;
    /**
     * Each flag is a primitive boolean, so it reads false when never set and cannot tell "not
     * given" apart from false.
     */
    private boolean buttonPressToTurnOFF;
    private boolean framePendingMechanism;
    private boolean sosMode;
    private boolean downlinkSetParamConfirmation;
    private TransmitStrat transmitStrat;
    private DebugCommandType debugCommandType;
    /**
     * Holds the very list passed in. The getter and setter share that reference, so a caller's
     * later changes show up in this payload and in its equals and hashCode.
     */
    private List<Integer> listParameterID;
    private boolean wifiPayloadWithNoCypher;
    private boolean bleAdvertising;
    private boolean geolocStart;
    private boolean ledBlinkWhenGPSFix;
    private int txPowerIndex;

    /**
     * Leaves every enum field and the list null, the numbers at 0 and the flags false, for callers
     * to fill with setters.
     */
    @JsonCreator
    public EvdatixDownlinkPayload() {

    }

    /**
     * The parameter order differs from the field order: DebugCommandType and ListParameterID come
     * before SOSMode. Direct Java callers must follow this signature, not the field list. Keys
     * missing from the JSON leave object fields null and primitives at Jackson's defaults of 0 or
     * false.
     */
    @JsonCreator
    public EvdatixDownlinkPayload ( @JsonProperty("DownMessageType") DownMessageType downMessageType,  @JsonProperty("AckToken") short ackToken,
                                    @JsonProperty("ModeValue") Mode modeValue, @JsonProperty("ParameterValue") int parameterValue,
                                    @JsonProperty("ParameterName") ParameterName parameterName, @JsonProperty("GeolocationType") GeolocationType geolocationType,
                                    @JsonProperty("AntennaProfile") AntennaProfile antennaProfile, @JsonProperty("ButtonPressToTurnOFF") boolean buttonPressToTurnOFF,
                                    @JsonProperty("FramePendingMechanism") boolean framePendingMechanism,
                                    @JsonProperty("DebugCommandType") DebugCommandType debugCommandType, @JsonProperty("ListParameterID") List<Integer> listParameterID,
                                    @JsonProperty("SOSMode") boolean sosMode, @JsonProperty("DownlinkSetParamConfirmation") boolean downlinkSetParamConfirmation, @JsonProperty("TransmitStrat") TransmitStrat transmitStrat,
                                    @JsonProperty("WifiPayloadWithNoCypher") boolean wifiPayloadWithNoCypher,
                                    @JsonProperty("BleAdvertising") boolean bleAdvertising, @JsonProperty("GeolocStart") boolean geolocStart,
                                    @JsonProperty("LedBlinkWhenGPSFix") boolean ledBlinkWhenGPSFix,
                                    @JsonProperty("TxPowerIndex") int txPowerIndex
                                    ) {
        // Plain assignments with no validation or copying, so a null enum or list is kept as
        // given.
        this.downMessageType = downMessageType;
        this.ackToken = ackToken;
        this.modeValue = modeValue;
        this.parameterValue = parameterValue;
        this.parameterName = parameterName;
        this.geolocationType = geolocationType;
        this.antennaProfile = antennaProfile;
        this.buttonPressToTurnOFF = buttonPressToTurnOFF;
        this.framePendingMechanism = framePendingMechanism;
        this.debugCommandType = debugCommandType;
        this.listParameterID = listParameterID;
        this.sosMode = sosMode;
        this.downlinkSetParamConfirmation = downlinkSetParamConfirmation;
        this.transmitStrat = transmitStrat;
        this.wifiPayloadWithNoCypher = wifiPayloadWithNoCypher;
        this.bleAdvertising = bleAdvertising;
        this.geolocStart = geolocStart;
        this.ledBlinkWhenGPSFix = ledBlinkWhenGPSFix;
        this.txPowerIndex = txPowerIndex;
    }

    public boolean isBleAdvertising() {
        return bleAdvertising;
    }

    public void setBleAdvertising(boolean bleAdvertising) {
        this.bleAdvertising = bleAdvertising;
    }

    public boolean isWifiPayloadWithNoCypher() {
        return wifiPayloadWithNoCypher;
    }

    public void setWifiPayloadWithNoCypher(boolean wifiPayloadWithNoCypher) {
        this.wifiPayloadWithNoCypher = wifiPayloadWithNoCypher;
    }

    public TransmitStrat getTransmitStrat() {
        return transmitStrat;
    }

    public void setTransmitStrat(TransmitStrat transmitStrat) {
        this.transmitStrat = transmitStrat;
    }

    public boolean isDownlinkSetParamConfirmation() {
        return downlinkSetParamConfirmation;
    }

    public void setDownlinkSetParamConfirmation(boolean downlinkSetParamConfirmation) {
        this.downlinkSetParamConfirmation = downlinkSetParamConfirmation;
    }

    public boolean isSosMode() {
        return sosMode;
    }

    public void setSosMode(boolean sosMode) {
        this.sosMode = sosMode;
    }

    public DownMessageType getDownMessageType() {
        return downMessageType;
    }

    public List<Integer> getListParameterID() {
        return listParameterID;
    }

    public void setListParameterID(List<Integer> listParameterID) {
        this.listParameterID = listParameterID;
    }

    public void setDownMessageType(DownMessageType downMessageType) {
        this.downMessageType = downMessageType;
    }

    public short getAckToken() {
        return ackToken;
    }

    public void setAckToken(short ackToken) {
        this.ackToken = ackToken;
    }

    public Mode getModeValue() {
        return modeValue;
    }

    public void setModeValue(Mode modeValue) {
        this.modeValue = modeValue;
    }

    public int getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(int parameterValue) {
        this.parameterValue = parameterValue;
    }

    public ParameterName getParameterName() {
        return parameterName;
    }

    public void setParameterName(ParameterName parameterName) {
        this.parameterName = parameterName;
    }

    public GeolocationType getGeolocationType() {
        return geolocationType;
    }

    public void setGeolocationType(GeolocationType geolocationType) {
        this.geolocationType = geolocationType;
    }

    public AntennaProfile getAntennaProfile() {
        return antennaProfile;
    }

    public void setAntennaProfile(AntennaProfile antennaProfile) {
        this.antennaProfile = antennaProfile;
    }

    public boolean isButtonPressToTurnOFF() {
        return buttonPressToTurnOFF;
    }

    public void setButtonPressToTurnOFF(boolean buttonPressToTurnOFF) {
        this.buttonPressToTurnOFF = buttonPressToTurnOFF;
    }

    public boolean isFramePendingMechanism() {
        return framePendingMechanism;
    }

    public void setFramePendingMechanism(boolean framePendingMechanism) {
        this.framePendingMechanism = framePendingMechanism;
    }

    public DebugCommandType getDebugCommandType() {
        return debugCommandType;
    }

    public void setDebugCommandType(DebugCommandType debugCommandType) {
        this.debugCommandType = debugCommandType;
    }

    public boolean isGeolocStart() {
        return geolocStart;
    }

    public void setGeolocStart(boolean geolocStart) {
        this.geolocStart = geolocStart;
    }

    public boolean isLedBlinkWhenGPSFix() {
        return ledBlinkWhenGPSFix;
    }

    public void setLedBlinkWhenGPSFix(boolean ledBlinkWhenGPSFix) {
        this.ledBlinkWhenGPSFix = ledBlinkWhenGPSFix;
    }

    public int getTxPowerIndex() {
        return txPowerIndex;
    }

    public void setTxPowerIndex(int txPowerIndex) {
        this.txPowerIndex = txPowerIndex;
    }

    /**
     * Builds a fresh ObjectMapper on every call and serializes this object through its getters. A
     * JsonProcessingException is not rethrown: its stack trace is printed and a fixed error
     * sentence is returned instead. Callers therefore always get a String and must not assume it
     * is valid JSON.
     */
    public String toStringJson() {
        ObjectMapper mapper  = new ObjectMapper();
        String jsonInString;
        try {
            jsonInString = mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            jsonInString = "Error while mapping the object";
        }
        return jsonInString;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order that differs from declaration order, with the last
        // label spelled TxPowerIndex. Enums print by name and null fields print as null.
        return "EvdatixDownlinkPayload{" +
                "downMessageType=" + downMessageType +
                ", ackToken=" + ackToken +
                ", modeValue=" + modeValue +
                ", parameterValue=" + parameterValue +
                ", parameterName=" + parameterName +
                ", geolocationType=" + geolocationType +
                ", antennaProfile=" + antennaProfile +
                ", framePendingMechanism=" + framePendingMechanism +
                ", buttonPressToTurnOFF=" + buttonPressToTurnOFF +
                ", sosMode=" + sosMode +
                ", downlinkSetParamConfirmation=" + downlinkSetParamConfirmation +
                ", wifiPayloadWithNoCypher=" + wifiPayloadWithNoCypher +
                ", bleAdvertising=" + bleAdvertising +
                ", geolocStart=" + geolocStart +
                ", ledBlinkWhenGPSFix=" + ledBlinkWhenGPSFix +
                ", transmitStrat=" + transmitStrat +
                ", debugCommandType=" + debugCommandType +
                ", listParameterID=" + listParameterID +
                ", TxPowerIndex=" + txPowerIndex +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals an instance of this
        // class, even with equal fields.
        if (o == null || getClass() != o.getClass()) return false;
        EvdatixDownlinkPayload that = (EvdatixDownlinkPayload) o;
        // Enums are compared with == because each constant is a single instance, and primitives
        // are compared by value. Only the list goes through Objects.equals, which is null-safe and
        // compares element by element. So two payloads with null lists match, and so do payloads
        // whose lists are both [1, 2].
        return ackToken == that.ackToken &&
                downMessageType == that.downMessageType &&
                modeValue == that.modeValue &&
                parameterValue == that.parameterValue &&
                parameterName == that.parameterName &&
                geolocationType == that.geolocationType &&
                antennaProfile == that.antennaProfile &&
                framePendingMechanism == that.framePendingMechanism &&
                buttonPressToTurnOFF == that.buttonPressToTurnOFF &&
                sosMode == that.sosMode &&
                downlinkSetParamConfirmation == that.downlinkSetParamConfirmation &&
                wifiPayloadWithNoCypher == that.wifiPayloadWithNoCypher &&
                bleAdvertising == that.bleAdvertising &&
                geolocStart == that.geolocStart &&
                ledBlinkWhenGPSFix == that.ledBlinkWhenGPSFix &&
                transmitStrat == that.transmitStrat &&
                debugCommandType == that.debugCommandType &&
                txPowerIndex == that.txPowerIndex &&
                Objects.equals(listParameterID, that.listParameterID);
    }

    @Override
    public int hashCode() {
        // Hashes the same nineteen fields that equals compares, so equal payloads get equal
        // hashes; a field added to one method must be added to the other.
        return Objects.hash(downMessageType, ackToken, modeValue, parameterValue, parameterName, geolocationType, antennaProfile, buttonPressToTurnOFF, framePendingMechanism, sosMode, downlinkSetParamConfirmation, transmitStrat, debugCommandType, listParameterID, wifiPayloadWithNoCypher, bleAdvertising, geolocStart, ledBlinkWhenGPSFix,txPowerIndex);
    }
}
