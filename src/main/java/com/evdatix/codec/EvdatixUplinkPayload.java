/*
 * Holds one decoded uplink message as a flat set of optional fields, where null always means the
 * value was never set. Jackson can build an instance in two ways: through the no-arg constructor
 * followed by setters, or through the property constructor, which reads capitalized JSON keys such
 * as "Latitude" and "BSSIDS". The getters and setters read and write the fields directly, with no
 * validation and no defensive copies. toString, hashCode and equals all treat null as "absent":
 * toString leaves such fields out, hashCode counts them as 0, and equals needs both sides to be
 * null together.
 */
package com.evdatix.codec;

import com.evdatix.codec.messages.BleBeaconFailure;
import com.evdatix.codec.messages.DebugCommandTag;
import com.evdatix.codec.messages.EventType;
import com.evdatix.codec.messages.FixType;
import com.evdatix.codec.messages.MessageType;
import com.evdatix.codec.messages.MiscDataTag;
import com.evdatix.codec.messages.Mode;
import com.evdatix.codec.messages.ShutdownCause;
import com.evdatix.codec.messages.TimeoutCause;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * NON_NULL makes Jackson drop every null field when it writes JSON, so the output carries only the
 * values that were actually set. A payload with only mode and batteryLevel set therefore
 * serializes to an object with just those two keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EvdatixUplinkPayload {
    /**
     * All fields start as null, including those with no initializer, such as the list and map
     * fields. Getters can therefore return null for any field, and callers must check before
     * unboxing.
     */
    private Double latitude = null;
    private Double longitude = null;
    /**
     * The field name is upper case, so setEHPE writes it without "this." because its parameter is
     * spelled eHPE. The field and the parameter are two distinct identifiers.
     */
    private Integer EHPE = null;
    private MessageType messageType = null;
    private Integer fixAge = null;
    private Mode mode = null;
    private Float batteryLevel = null;
    /**
     * ackToken is a Short, while currentAckTokenValue below is an Integer. Code that compares the
     * two must convert one of them first, because Short.equals(Integer) is always false.
     */
    private Short ackToken = null;
    private String firmwareVersion = null;
    private Short resetCause = null;
    private FixType fixType = null;
    private Boolean periodicPosition = null;
    private Integer gpsOnRuntime = null;
    private Integer gpsStandbyRuntime = null;
    private Integer wifiScanCount = null;
    private TimeoutCause timeoutCause = null;
    /**
     * Kept as the exact list reference passed in, with no copy. Element order matters for equals
     * and hashCode.
     */
    private List<Integer> bestSatellitesIndicator;
    private Float temperature = null;
    private MiscDataTag miscDataTag = null;
    private Short userAction = null;
    private Short appState = null;
    private Boolean moving = null;
    private Boolean onDemand = null;
    /**
     * Like bestSatellitesIndicator, the list reference is stored as given. Changing the list from
     * outside after construction also changes this object's equality and hash.
     */
    private List<Float> batteryVoltageMeasures;
    private Short errorCode = null;
    private Integer debugErrorCode = null;
    private ShutdownCause shutdownCause = null;
    private Integer currentAckTokenValue = null;
    /**
     * A plain String taken as is from the "Payload" key or the setter. Nothing here parses or
     * checks its format.
     */
    private String payload;
    private String debugCrashInfo;
    private Integer activityCounter = null;
    /**
     * The Map reference is kept without copying. Map equality ignores entry order, so two
     * configurations with the same key/value pairs compare equal.
     */
    private Map<Integer, Integer> deviceConfiguration;
    /**
     * Bound to the JSON key "BSSIDS", which is all capitals, unlike the field name. The map is
     * stored and returned without copying.
     */
    private Map<String,Integer> bssids;
    private Integer dataAge = null;
    private BleBeaconFailure bleBeaconFailure = null;
    private EventType eventType = null;
    private DebugCommandTag debugCommandTag = null;
    /**
     * Upper-case field, like EHPE. Its setter likewise assigns without "this." because the
     * parameter is named tXPowerIndex.
     */
    private Integer TXPowerIndex = null;

    /**
     * Leaves every field null, so until a setter runs, the instance serializes to an empty JSON
     * object under NON_NULL. This is the path for code that fills the object step by step with
     * setters.
     */
    @JsonCreator
    public EvdatixUplinkPayload() {};

    /**
     * Each parameter binds to the capitalized JSON key named in its annotation. A key missing from
     * the input leaves that argument null. Positional Java callers must follow the parameter order
     * exactly: for example, MiscDataTag comes after UserAction and AppState, and TXPowerIndex
     * comes before DebugCommandTag. Swapping two arguments of the same type, such as gpsOnRuntime
     * and gpsStandbyRuntime, compiles without error but mixes up the values.
     */
    @JsonCreator
    public EvdatixUplinkPayload(@JsonProperty("Latitude") Double latitude,
                          @JsonProperty("Longitude") Double longitude,
                          @JsonProperty("EHPE") Integer EHPE,
                          @JsonProperty("MessageType") MessageType messageType,
                          @JsonProperty("FixAge") Integer fixAge,
                          @JsonProperty("Mode") Mode mode,
                          @JsonProperty("BatteryLevel") Float batteryLevel,
                          @JsonProperty("AckToken") Short ackToken,
                          @JsonProperty("FirmwareVersion") String firmwareVersion,
                          @JsonProperty("ResetCause") Short resetCause,
                          @JsonProperty("FixType") FixType fixType,
                          @JsonProperty("PeriodicPosition") Boolean periodicPosition,
                          @JsonProperty("GPSOnRuntime") Integer gpsOnRuntime,
                          @JsonProperty("GPSStandbyRuntime") Integer gpsStandbyRuntime,
                          @JsonProperty("WIFIScanCount") Integer wifiScanCount,
                          @JsonProperty("TimeoutCause") TimeoutCause timeoutCause,
                          @JsonProperty("BestSatellitesIndicator") List<Integer> bestSatellitesIndicator,
                          @JsonProperty("Temperature") Float temperature,
                          @JsonProperty("UserAction") Short userAction,
                          @JsonProperty("AppState") Short appState,
                          @JsonProperty("MiscDataTag") MiscDataTag miscDataTag,
                          @JsonProperty("Moving") Boolean moving,
                          @JsonProperty("OnDemand") Boolean onDemand,
                          @JsonProperty("BatteryVoltageMeasures") List<Float> batteryVoltageMeasures,
                          @JsonProperty("ErrorCode") Short errorCode,
                          @JsonProperty("DebugErrorCode") Integer debugErrorCode,
                          @JsonProperty("ShutdownCause") ShutdownCause shutdownCause,
                          @JsonProperty("CurrentAckTokenValue") Integer currentAckTokenValue,
                          @JsonProperty("Payload") String payload,
                          @JsonProperty("DebugCrashInfo") String debugCrashInfo,
                          @JsonProperty("ActivityCounter") Integer activityCounter,
                          @JsonProperty("DeviceConfiguration") Map<Integer, Integer> deviceConfiguration,
                          @JsonProperty("BSSIDS") Map<String,Integer> bssids,
                          @JsonProperty("DataAge") Integer dataAge,
                          @JsonProperty("BLEBeaconFailure") BleBeaconFailure bleBeaconFailure,
                          @JsonProperty("EventType") EventType eventType,
                          @JsonProperty("TXPowerIndex") Integer TXPowerIndex,
                          @JsonProperty("DebugCommandTag") DebugCommandTag debugCommandTag

    ) {
        // Plain field-by-field assignment with no range checks. Out-of-range latitude or negative
        // counts are stored exactly as received.
        this.latitude = latitude;
        this.longitude = longitude;
        this.EHPE = EHPE;
        this.messageType = messageType;
        this.fixAge = fixAge;
        this.mode = mode;
        this.batteryLevel = batteryLevel;
        this.ackToken = ackToken;
        this.firmwareVersion = firmwareVersion;
        this.resetCause = resetCause;
        this.fixType = fixType;
        this.periodicPosition = periodicPosition;
        this.gpsOnRuntime = gpsOnRuntime;
        this.gpsStandbyRuntime = gpsStandbyRuntime;
        this.wifiScanCount = wifiScanCount;
        this.timeoutCause = timeoutCause;
        // Stores the caller's list itself, so the caller and this object share the same list
        // afterwards.
        this.bestSatellitesIndicator = bestSatellitesIndicator;
        this.temperature = temperature;
        this.userAction = userAction;
        this.appState = appState;
        this.moving = moving;
        this.onDemand = onDemand;
        this.batteryVoltageMeasures = batteryVoltageMeasures;
        this.errorCode = errorCode;
        this.debugErrorCode = debugErrorCode;
        this.shutdownCause = shutdownCause;
        // Assigned later here than its position in the parameter list suggests. Only the matching
        // names matter, because each assignment targets its own field.
        this.miscDataTag = miscDataTag;
        this.currentAckTokenValue = currentAckTokenValue;
        this.payload = payload;
        this.debugCrashInfo = debugCrashInfo;
        this.activityCounter = activityCounter;
        // Both maps are stored by reference. Later changes made by the caller show through
        // getDeviceConfiguration and getBssids and alter hashCode.
        this.deviceConfiguration = deviceConfiguration;
        this.dataAge = dataAge;
        this.bssids = bssids;
        this.bleBeaconFailure = bleBeaconFailure;
        this.eventType = eventType;
        this.debugCommandTag = debugCommandTag;
        // Every field is assigned exactly once, so no constructor argument is ignored.
        this.TXPowerIndex = TXPowerIndex;
    }

    /**
     * Returns the stored value, which may be null. equals compares it by reference, not with
     * equals().
     */
    public BleBeaconFailure getBleBeaconFailure() {
        return bleBeaconFailure;
    }

    public void setBleBeaconFailure(BleBeaconFailure bleBeaconFailure) {
        this.bleBeaconFailure = bleBeaconFailure;
    }

    /**
     * @return the bssids
     */
    public Map<String, Integer> getBssids() {
        // Returns the live map, not a copy. Adding or removing entries through it changes this
        // object's hashCode, so the object must not be mutated while it sits in a hash-based
        // collection.
        return bssids;
    }

    /**
     * @param bssids the bssids to set
     */
    public void setBssids(Map<String, Integer> bssids) {
        // Replaces the reference. Passing null makes toString and JSON output leave the field out.
        this.bssids = bssids;
    }

    /**
     * @return the dataAge
     */
    public Integer getDataAge() {
        return dataAge;
    }

    /**
     * @param dataAge the dataAge to set
     */
    public void setDataAge(Integer dataAge) {
        this.dataAge = dataAge;
    }

    /**
     * @return the deviceConfiguration
     */
    public Map<Integer, Integer> getDeviceConfiguration() {
        // The live map is returned. Keys and values are boxed Integers, so get() with a Long or
        // Short key never finds an Integer entry.
        return deviceConfiguration;
    }

    /**
     * @param deviceConfiguration the deviceConfiguration to set
     */
    public void setDeviceConfiguration(Map<Integer, Integer> deviceConfiguration) {
        // Replacing the map changes both equals and hashCode at once. Both methods read it on
        // every call, and neither caches a result.
        this.deviceConfiguration = deviceConfiguration;
    }

    /**
     * @return the activityCounter
     */
    public Integer getActivityCounter() {
        return activityCounter;
    }

    /**
     * @param activityCounter the activityCounter to set
     */
    public void setActivityCounter(Integer activityCounter) {
        this.activityCounter = activityCounter;
    }

    /**
     * @return the miscDataTag
     */
    public MiscDataTag getMiscDataTag() {
        // equals compares this value by reference identity, so two payloads count as equal only
        // when they hold the same MiscDataTag instance.
        return miscDataTag;
    }

    /**
     * @param miscDataTag the miscDataTag to set
     */
    public void setMiscDataTag(MiscDataTag miscDataTag) {
        this.miscDataTag = miscDataTag;
    }

    /**
     * @return the debugCommandTag
     */
    public DebugCommandTag getDebugCommandTag() {
        return debugCommandTag;
    }

    /**
     * @param debugCommandTag the debugCommandTag to set
     */
    public void setDebugCommandTag(DebugCommandTag debugCommandTag) {
        this.debugCommandTag = debugCommandTag;
    }

    /**
     * @return the latitude
     */
    public Double getLatitude() {
        // Boxed Double: null means no latitude was set. Unboxing it straight into a double throws
        // NullPointerException.
        return latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

        /**
     * @return the longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return the eHPE
     */
    public Integer getEHPE() {
        return EHPE;
    }

    /**
     * @param eHPE the eHPE to set
     */
    public void setEHPE(Integer eHPE) {
        // Writes the upper-case field. The parameter name differs only in its first letter, so no
        // "this." is needed.
        EHPE = eHPE;
    }

    /**
     * @return the messageType
     */
    public MessageType getMessageType() {
        return messageType;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * @return the fixAge
     */
    public Integer getFixAge() {
        return fixAge;
    }

    /**
     * @param fixAge the fixAge to set
     */
    public void setFixAge(Integer fixAge) {
        this.fixAge = fixAge;
    }

    /**
     * @return the mode
     */
    public Mode getMode() {
        return mode;
    }

    /**
     * @param mode the mode to set
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * @return the batteryLevel
     */
    public Float getBatteryLevel() {
        // Float, so equals uses Float.equals. That compares bit patterns: NaN equals NaN, while
        // 0.0f and -0.0f differ.
        return batteryLevel;
    }

    /**
     * @param batteryLevel the batteryLevel to set
     */
    public void setBatteryLevel(Float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * @return the ackToken
     */
    public Short getAckToken() {
        // A Short, so the value range is -32768 to 32767. Nothing here widens it or checks its
        // sign.
        return ackToken;
    }

    /**
     * @param ackToken the ackToken to set
     */
    public void setAckToken(Short ackToken) {
        this.ackToken = ackToken;
    }

    /**
     * @return the firmwareVersion
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * @param firmwareVersion the firmwareVersion to set
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * @return the resetCause
     */
    public Short getResetCause() {
        return resetCause;
    }

    /**
     * @param resetCause the resetCause to set
     */
    public void setResetCause(Short resetCause) {
        this.resetCause = resetCause;
    }

    /**
     * @return the fixType
     */
    public FixType getFixType() {
        return fixType;
    }

    /**
     * @param fixType the fixType to set
     */
    public void setFixType(FixType fixType) {
        this.fixType = fixType;
    }

    /**
     * @return the periodicPosition
     */
    public Boolean isPeriodicPosition() {
        // Despite the "is" prefix, this returns a boxed Boolean that may be null. Using it
        // directly in an if statement throws NullPointerException when unset.
        return periodicPosition;
    }

    /**
     * @param periodicPosition the periodicPosition to set
     */
    public void setPeriodicPosition(Boolean periodicPosition) {
        // Accepts null, which restores the "absent" state that toString and JSON output skip.
        this.periodicPosition = periodicPosition;
    }

        /**
     * @return the gpsOnRuntime
     */
    public Integer getGpsOnRuntime() {
        return gpsOnRuntime;
    }

    /**
     * @param gpsOnRuntime the gpsOnRuntime to set
     */
    public void setGpsOnRuntime(Integer gpsOnRuntime) {
        this.gpsOnRuntime = gpsOnRuntime;
    }

    /**
     * @return the gpsStandbyRuntime
     */
    public Integer getGpsStandbyRuntime() {
        return gpsStandbyRuntime;
    }

    /**
     * @param gpsStandbyRuntime the gpsStandbyRuntime to set
     */
    public void setGpsStandbyRuntime(Integer gpsStandbyRuntime) {
        this.gpsStandbyRuntime = gpsStandbyRuntime;
    }

    /**
     * @return the wifiScanCount
     */
    public Integer getWifiScanCount() {
        return wifiScanCount;
    }

    /**
     * @param wifiScanCount the wifiScanCount to set
     */
    public void setWifiScanCount(Integer wifiScanCount) {
        this.wifiScanCount = wifiScanCount;
    }

    /**
     * @return the tXPowerIndex
     */
    public Integer getTXPowerIndex() {
        // May be null. The field takes part in equals and hashCode like every other field.
        return TXPowerIndex;
    }

    /**
     * @param tXPowerIndex the tXPowerIndex to set
     */
    public void setTXPowerIndex(Integer tXPowerIndex) {
        TXPowerIndex = tXPowerIndex;
    }

    /**
     * @return the timeoutCause
     */
    public TimeoutCause getTimeoutCause() {
        return timeoutCause;
    }

    /**
     * @param timeoutCause the timeoutCause to set
     */
    public void setTimeoutCause(TimeoutCause timeoutCause) {
        this.timeoutCause = timeoutCause;
    }

        /**
     * @return the bestSatellitesIndicator
     */
    public List<Integer> getBestSatellitesIndicator() {
        // Returns the live list. Reordering it changes both equals results and the hash, because
        // List equality and List hashCode depend on element order.
        return bestSatellitesIndicator;
    }

    /**
     * @param bestSatellitesIndicator the bestSatellitesIndicator to set
     */
    public void setBestSatellitesIndicator(List<Integer> bestSatellitesIndicator) {
        this.bestSatellitesIndicator = bestSatellitesIndicator;
    }

    /**
     * @return the temperature
     */
    public Float getTemperature() {
        return temperature;
    }

    /**
     * @param temperature the temperature to set
     */
    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    /**
     * @return the userAction
     */
    public Short getUserAction() {
        return userAction;
    }

    /**
     * @param userAction the userAction to set
     */
    public void setUserAction(Short userAction) {
        this.userAction = userAction;
    }

        /**
     * @return the appState
     */
    public Short getAppState() {
        return appState;
    }

    /**
     * @param appState the appState to set
     */
    public void setAppState(Short appState) {
        this.appState = appState;
    }

        /**
     * @return the moving
     */
    public Boolean isMoving() {
        // Boxed Boolean that may be null, like isPeriodicPosition. Check it for null before
        // unboxing.
        return moving;
    }

    /**
     * @param moving the moving to set
     */
    public void setMoving(Boolean moving) {
        this.moving = moving;
    }

    /**
     * @return the onDemand
     */
    public Boolean isOnDemand() {
        // Returns null when the value was never set. A null result and false are kept apart in
        // equals, since a null field only matches null.
        return onDemand;
    }

    /**
     * @param onDemand the onDemand to set
     */
    public void setOnDemand(Boolean onDemand) {
        this.onDemand = onDemand;
    }

        /**
     * @return the batteryVoltageMeasures
     */
    public List<Float> getBatteryVoltageMeasures() {
        // The live list is returned. Appending a measure through it alters this payload's equality
        // and hash.
        return batteryVoltageMeasures;
    }

    /**
     * @param batteryVoltageMeasures the batteryVoltageMeasures to set
     */
    public void setBatteryVoltageMeasures(List<Float> batteryVoltageMeasures) {
        this.batteryVoltageMeasures = batteryVoltageMeasures;
    }

    /**
     * @return the errorCode
     */
    public Short getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(Short errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the debugErrorCode
     */
    public Integer getDebugErrorCode() {
        return debugErrorCode;
    }

    /**
     * @param debugErrorCode the debugErrorCode to set
     */
    public void setDebugErrorCode(Integer debugErrorCode) {
        this.debugErrorCode = debugErrorCode;
    }

    /**
     * @return the shutdownCause
     */
    public ShutdownCause getShutdownCause() {
        return shutdownCause;
    }

    /**
     * @param shutdownCause the shutdownCause to set
     */
    public void setShutdownCause(ShutdownCause shutdownCause) {
        this.shutdownCause = shutdownCause;
    }

    /**
     * @return the currentAckTokenValue
     */
    public Integer getCurrentAckTokenValue() {
        // Returns null when the value was never set, even though the matching setter takes a
        // primitive.
        return currentAckTokenValue;
    }

    /**
     * @param currentAckTokenValue the currentAckTokenValue to set
     */
    public void setCurrentAckTokenValue(int currentAckTokenValue) {
        // The parameter is a primitive int that is autoboxed, so this setter can never put the
        // field back to null. Only the constructor can leave it null.
        this.currentAckTokenValue = currentAckTokenValue;
    }

        /**
     * @return the payload
     */
    public String getPayload() {
        // Returns the stored String unchanged, or null when unset.
        return payload;
    }

    /**
     * @param payload the payload to set
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * @return the debugCrashInfo
     */
    public String getDebugCrashInfo() {
        return debugCrashInfo;
    }

    /**
     * @param debugCrashInfo the debugCrashInfo to set
     */
    public void setDebugCrashInfo(String debugCrashInfo) {
        // Stored as given. The string takes part in equals and hashCode.
        this.debugCrashInfo = debugCrashInfo;
    }

        /**
     * @return the eventType
     */
    public EventType getEventType() {
        return eventType;
    }

    /**
     * @param eventType the eventType to set
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        // Starts with "EvdatixUplinkPayload{" and appends ", name=value" for each non-null field.
        // Latitude is the only field without the leading separator. With latitude 1.5 and mode set
        // to X, the result is "EvdatixUplinkPayload{latitude=1.5, mode=X}". Lists and maps print
        // through their own toString, and the field order here differs from both the declaration
        // order and the hashCode order.
        return "EvdatixUplinkPayload{" +
                (this.latitude != null ? "latitude=" + latitude : "") +
                (this.longitude != null ? ", longitude=" + longitude: "") +
                (this.EHPE != null ? ", EHPE=" + EHPE : "") +
                (this.messageType != null ? ", messageType=" + messageType: "") +
                (this.fixAge != null ? ", fixAge=" + fixAge: "") +
                (this.mode != null ? ", mode=" + mode: "") +
                (this.batteryLevel != null ? ", batteryLevel=" + batteryLevel: "") +
                (this.ackToken != null ? ", ackToken=" + ackToken: "") +
                (this.firmwareVersion != null ? ", firmwareVersion=" + firmwareVersion: "") +
                (this.resetCause != null ? ", resetCause=" + resetCause: "") +
                (this.fixType != null ? ", fixType=" + fixType: "") +
                (this.periodicPosition != null ? ", periodicPosition=" + periodicPosition: "") +
                (this.gpsOnRuntime != null ? ", gpsOnRuntime=" + gpsOnRuntime: "") +
                (this.gpsStandbyRuntime != null ? ", gpsStandbyRuntime=" + gpsStandbyRuntime: "") +
                (this.wifiScanCount != null ? ", wifiScanCount=" + wifiScanCount: "") +
                (this.timeoutCause != null ? ", timeoutCause=" + timeoutCause: "") +
                (this.bestSatellitesIndicator != null ? ", bestSatellitesIndicator=" + bestSatellitesIndicator: "") +
                (this.temperature != null ? ", temperature=" + temperature: "") +
                (this.miscDataTag != null ? ", miscDataTag=" + miscDataTag : "") +
                (this.userAction != null ? ", userAction=" + userAction: "") +
                (this.appState != null ? ", appState=" + appState: "") +
                (this.moving != null ? ", moving=" + moving: "") +
                (this.onDemand != null ? ", onDemand=" + onDemand: "") +
                (this.batteryVoltageMeasures != null ? ", batteryVoltageMeasures=" + batteryVoltageMeasures: "") +
                (this.errorCode != null ? ", errorCode=" + errorCode: "") +
                (this.debugErrorCode != null ? ", debugErrorCode=" + debugErrorCode: "") +
                (this.shutdownCause != null ? ", shutdownCause=" + shutdownCause: "") +
                (this.currentAckTokenValue != null ? ", currentAckTokenValue=" + currentAckTokenValue: "") +
                (this.payload != null ? ", payload=" + payload: "") +
                (this.debugCrashInfo != null ? ", debugCrashInfo=" + debugCrashInfo: "") +
                (this.activityCounter != null ? ", activityCounter=" + activityCounter: "") +
                (this.deviceConfiguration != null ? ", deviceConfiguration=" + deviceConfiguration: "") +
                (this.bssids != null ? ", bssids=" + bssids: "") +
                (this.dataAge != null ? ", dataAge=" + dataAge: "") +
                (this.eventType != null ? ", eventType=" + eventType: "") +
                (this.debugCommandTag != null ? ", debugCommandTag=" + debugCommandTag: "") +
                (this.bleBeaconFailure != null ? ", bleBeaconFailure=" + bleBeaconFailure: "") +
                (this.TXPowerIndex != null ? ", TXPowerIndex=" + TXPowerIndex: "") +
                '}';
    }

        @Override
    public int hashCode() {
        // Folds all 38 fields in a fixed order using the 31-multiplier scheme, and a null field
        // contributes 0. With EHPE = 5 and TXPowerIndex null, result goes from 1 to 31*1+5 = 36,
        // then to 31*36+0 = 1116. The int arithmetic wraps on overflow without error.
        final int prime = 31;
        int result = 1;
        // The order of these lines decides the final value, so moving one changes every hash. That
        // does not affect correctness, as long as equals still compares the same set of fields.
        result = prime * result + ((EHPE == null) ? 0 : EHPE.hashCode());
        result = prime * result + ((TXPowerIndex == null) ? 0 : TXPowerIndex.hashCode());
        result = prime * result + ((ackToken == null) ? 0 : ackToken.hashCode());
        result = prime * result + ((activityCounter == null) ? 0 : activityCounter.hashCode());
        result = prime * result + ((appState == null) ? 0 : appState.hashCode());
        result = prime * result + ((batteryLevel == null) ? 0 : batteryLevel.hashCode());
        // List hashCode depends on element order and values, so it stays consistent with
        // List.equals in equals below.
        result = prime * result + ((batteryVoltageMeasures == null) ? 0 : batteryVoltageMeasures.hashCode());
        result = prime * result + ((bestSatellitesIndicator == null) ? 0 : bestSatellitesIndicator.hashCode());
        // Uses the value's own hashCode. equals compares this field by identity, and identical
        // objects always share a hash, so the two stay consistent.
        result = prime * result + ((bleBeaconFailure == null) ? 0 : bleBeaconFailure.hashCode());
        result = prime * result + ((bssids == null) ? 0 : bssids.hashCode());
        result = prime * result + ((currentAckTokenValue == null) ? 0 : currentAckTokenValue.hashCode());
        result = prime * result + ((dataAge == null) ? 0 : dataAge.hashCode());
        result = prime * result + ((debugCommandTag == null) ? 0 : debugCommandTag.hashCode());
        result = prime * result + ((debugCrashInfo == null) ? 0 : debugCrashInfo.hashCode());
        result = prime * result + ((debugErrorCode == null) ? 0 : debugErrorCode.hashCode());
        result = prime * result + ((deviceConfiguration == null) ? 0 : deviceConfiguration.hashCode());
        result = prime * result + ((errorCode == null) ? 0 : errorCode.hashCode());
        result = prime * result + ((eventType == null) ? 0 : eventType.hashCode());
        result = prime * result + ((firmwareVersion == null) ? 0 : firmwareVersion.hashCode());
        result = prime * result + ((fixAge == null) ? 0 : fixAge.hashCode());
        result = prime * result + ((fixType == null) ? 0 : fixType.hashCode());
        result = prime * result + ((gpsOnRuntime == null) ? 0 : gpsOnRuntime.hashCode());
        result = prime * result + ((gpsStandbyRuntime == null) ? 0 : gpsStandbyRuntime.hashCode());
        // Double.hashCode is derived from the bit pattern, the same basis Double.equals uses. 0.0
        // and -0.0 therefore hash differently and also compare unequal.
        result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
        result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
        result = prime * result + ((messageType == null) ? 0 : messageType.hashCode());
        result = prime * result + ((miscDataTag == null) ? 0 : miscDataTag.hashCode());
        result = prime * result + ((mode == null) ? 0 : mode.hashCode());
        result = prime * result + ((moving == null) ? 0 : moving.hashCode());
        result = prime * result + ((onDemand == null) ? 0 : onDemand.hashCode());
        result = prime * result + ((payload == null) ? 0 : payload.hashCode());
        result = prime * result + ((periodicPosition == null) ? 0 : periodicPosition.hashCode());
        result = prime * result + ((resetCause == null) ? 0 : resetCause.hashCode());
        result = prime * result + ((shutdownCause == null) ? 0 : shutdownCause.hashCode());
        result = prime * result + ((temperature == null) ? 0 : temperature.hashCode());
        result = prime * result + ((timeoutCause == null) ? 0 : timeoutCause.hashCode());
        result = prime * result + ((userAction == null) ? 0 : userAction.hashCode());
        result = prime * result + ((wifiScanCount == null) ? 0 : wifiScanCount.hashCode());
        // Any field added to the class must be added here and in equals, or two payloads that
        // differ only in that field would compare equal.
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference: equal without looking at any field.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals an instance of this class,
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        // The cast is safe here because the getClass check above already returned false for any
        // other class.
        EvdatixUplinkPayload other = (EvdatixUplinkPayload) obj;
        // Boxed-field pattern used throughout: null equals only null; otherwise the value's equals
        // decides. The first mismatch returns false at once.
        if (EHPE == null) {
            if (other.EHPE != null)
                return false;
        } else if (!EHPE.equals(other.EHPE))
            return false;
        if (TXPowerIndex == null) {
            if (other.TXPowerIndex != null)
                return false;
        } else if (!TXPowerIndex.equals(other.TXPowerIndex))
            return false;
        if (ackToken == null) {
            if (other.ackToken != null)
                return false;
        } else if (!ackToken.equals(other.ackToken))
            return false;
        if (activityCounter == null) {
            if (other.activityCounter != null)
                return false;
        } else if (!activityCounter.equals(other.activityCounter))
            return false;
        if (appState == null) {
            if (other.appState != null)
                return false;
        } else if (!appState.equals(other.appState))
            return false;
        // Float.equals compares bits, so NaN equals NaN here, unlike the primitive == operator.
        if (batteryLevel == null) {
            if (other.batteryLevel != null)
                return false;
        } else if (!batteryLevel.equals(other.batteryLevel))
            return false;
        // List equality is element by element in order, so [3.1, 3.2] does not equal [3.2, 3.1].
        if (batteryVoltageMeasures == null) {
            if (other.batteryVoltageMeasures != null)
                return false;
        } else if (!batteryVoltageMeasures.equals(other.batteryVoltageMeasures))
            return false;
        if (bestSatellitesIndicator == null) {
            if (other.bestSatellitesIndicator != null)
                return false;
        } else if (!bestSatellitesIndicator.equals(other.bestSatellitesIndicator))
            return false;
        // Compared by reference instead of with equals(), which also covers null: both null
        // passes, and one null fails.
        if (bleBeaconFailure != other.bleBeaconFailure)
            return false;
        // Map equality ignores iteration order and needs the same key set with equal values for
        // each key.
        if (bssids == null) {
            if (other.bssids != null)
                return false;
        } else if (!bssids.equals(other.bssids))
            return false;
        if (currentAckTokenValue == null) {
            if (other.currentAckTokenValue != null)
                return false;
        } else if (!currentAckTokenValue.equals(other.currentAckTokenValue))
            return false;
        if (dataAge == null) {
            if (other.dataAge != null)
                return false;
        } else if (!dataAge.equals(other.dataAge))
            return false;
        // Reference comparison, the same rule as bleBeaconFailure, eventType, fixType,
        // messageType, miscDataTag, mode, shutdownCause and timeoutCause.
        if (debugCommandTag != other.debugCommandTag)
            return false;
        if (debugCrashInfo == null) {
            if (other.debugCrashInfo != null)
                return false;
        } else if (!debugCrashInfo.equals(other.debugCrashInfo))
            return false;
        if (debugErrorCode == null) {
            if (other.debugErrorCode != null)
                return false;
        } else if (!debugErrorCode.equals(other.debugErrorCode))
            return false;
        if (deviceConfiguration == null) {
            if (other.deviceConfiguration != null)
                return false;
        } else if (!deviceConfiguration.equals(other.deviceConfiguration))
            return false;
        if (errorCode == null) {
            if (other.errorCode != null)
                return false;
        } else if (!errorCode.equals(other.errorCode))
            return false;
        if (eventType != other.eventType)
            return false;
        if (firmwareVersion == null) {
            if (other.firmwareVersion != null)
                return false;
        } else if (!firmwareVersion.equals(other.firmwareVersion))
            return false;
        if (fixAge == null) {
            if (other.fixAge != null)
                return false;
        } else if (!fixAge.equals(other.fixAge))
            return false;
        if (fixType != other.fixType)
            return false;
        if (gpsOnRuntime == null) {
            if (other.gpsOnRuntime != null)
                return false;
        } else if (!gpsOnRuntime.equals(other.gpsOnRuntime))
            return false;
        if (gpsStandbyRuntime == null) {
            if (other.gpsStandbyRuntime != null)
                return false;
        } else if (!gpsStandbyRuntime.equals(other.gpsStandbyRuntime))
            return false;
        // Double.equals compares bits: two NaN latitudes count as equal, while 0.0 and -0.0 do
        // not.
        if (latitude == null) {
            if (other.latitude != null)
                return false;
        } else if (!latitude.equals(other.latitude))
            return false;
        if (longitude == null) {
            if (other.longitude != null)
                return false;
        } else if (!longitude.equals(other.longitude))
            return false;
        if (messageType != other.messageType)
            return false;
        if (miscDataTag != other.miscDataTag)
            return false;
        if (mode != other.mode)
            return false;
        if (moving == null) {
            if (other.moving != null)
                return false;
        } else if (!moving.equals(other.moving))
            return false;
        if (onDemand == null) {
            if (other.onDemand != null)
                return false;
        } else if (!onDemand.equals(other.onDemand))
            return false;
        if (payload == null) {
            if (other.payload != null)
                return false;
        } else if (!payload.equals(other.payload))
            return false;
        if (periodicPosition == null) {
            if (other.periodicPosition != null)
                return false;
        } else if (!periodicPosition.equals(other.periodicPosition))
            return false;
        if (resetCause == null) {
            if (other.resetCause != null)
                return false;
        } else if (!resetCause.equals(other.resetCause))
            return false;
        if (shutdownCause != other.shutdownCause)
            return false;
        if (temperature == null) {
            if (other.temperature != null)
                return false;
        } else if (!temperature.equals(other.temperature))
            return false;
        if (timeoutCause != other.timeoutCause)
            return false;
        if (userAction == null) {
            if (other.userAction != null)
                return false;
        } else if (!userAction.equals(other.userAction))
            return false;
        if (wifiScanCount == null) {
            if (other.wifiScanCount != null)
                return false;
        } else if (!wifiScanCount.equals(other.wifiScanCount))
            return false;
        // Reached only when all 38 fields matched, which is the same field set that hashCode
        // folds.
        return true;
    }
}
