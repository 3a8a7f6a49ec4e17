/*
 * Builds one engine per test instance, loading every indexed driver, which includes the nested
 * test drivers below. It records each DriverAddedEvent to check what loading reports. Messages to
 * the routing driver then show how the engine picks a handler: by meta filters, by payload type
 * and by bound meta parameters. The same tests show how results and raw downlinks are serialized,
 * including DateTime values. Ids take the form producer:name:version from each @Driver annotation.
 */
package com.dormebex.iot.flow.sdk.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dormebex.iot.flow.sdk.api.Downlink;
import com.dormebex.iot.flow.sdk.api.Driver;
import com.dormebex.iot.flow.sdk.api.MetaFilter;
import com.dormebex.iot.flow.sdk.api.MetaFilters;
import com.dormebex.iot.flow.sdk.api.MetaParam;
import com.dormebex.iot.flow.sdk.api.MetaType;
import com.dormebex.iot.flow.sdk.api.Thing;
import com.dormebex.iot.flow.sdk.api.ThingApplication;
import com.dormebex.iot.flow.sdk.api.ThingModel;
import com.dormebex.iot.flow.sdk.api.ThingModels;
import com.dormebex.iot.flow.sdk.api.Things;
import com.dormebex.iot.flow.sdk.api.Uplink;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

/**
 * Loads the indexed drivers, the tracker's and the ones below, as a platform does, and routes
 * messages to the test drivers.
 */
class DriverEngineTest {

  private static final String ROUTING = "test:routing:1";

  /**
   * Filled by the listener while loadAll runs in the field initializer below, so it is complete
   * before any test method starts.
   */
  private final List<DriverAddedEvent> events = new ArrayList<>();
  /**
   * JUnit creates a fresh instance per test method, so every test gets its own engine and event
   * list.
   */
  private final DriverEngine engine = new DriverEngine(events::add).loadAll();
  private final ObjectMapper mapper = engine.getDefaultMapper();

  @Test
  void loadAllReportsEachDriverWithItsFlattenedThings() {
    // The tracker driver is loaded from the index alongside the test drivers, so one loadAll
    // covers both.
    DriverAddedEvent tracker = event("evdatix:evdatixDriver:1.7.3");
    assertEquals("evdatixDriver", tracker.driver().name());
    assertEquals("myModelName", tracker.thingModels().get(0).name());

    DriverAddedEvent things = event("test:things:1");
    // The two @Thing entries are flattened into things in declared order, each keeping its own
    // model.
    assertEquals(
        List.of("m1", "m2"),
        things.things().stream().map(t -> t.model().name()).collect(Collectors.toList()));
    // A lone @ThingApplication is reported in thingApplications, apart from the applications
    // nested in @Thing.
    assertEquals("app", things.thingApplications().get(0).name());
    // @ThingModels contributes its entries to thingModels in order, separately from the models
    // inside things.
    assertEquals(
        List.of("m3", "m4"),
        things.thingModels().stream().map(ThingModel::name).collect(Collectors.toList()));
  }

  @Test
  void uplinkGoesToTheMostSpecificMatchingRoute() throws Exception {
    // With empty metadata only the filterless String handler fits a text payload.
    assertEquals("any", uplink("{}", "x"));
    // Both any (no filters) and port (one filter) match port 1; the handler with more matching
    // filters wins.
    assertEquals("port", uplink("{\"port\":1}", "x"));
    // any, port and portAndKind all match; portAndKind wins with two filters.
    assertEquals("portAndKind", uplink("{\"port\":1,\"kind\":\"abc\"}", "x"));
    // portTwo and flag each match with one filter, an equal count, so the engine refuses to choose
    // rather than guess.
    assertThrows(
        DriverUplinkConflictException.class, () -> uplink("{\"port\":2,\"flag\":true}", "x"));
    // A byte payload fits only length, whose /binary filter is unmet by empty metadata.
    assertThrows(
        DriverUplinkNotFoundException.class,
        () -> engine.uplink(ROUTING, meta("{}"), new byte[] {1}));
    // An id no loaded driver carries fails before any routing happens.
    assertThrows(DriverNotFoundException.class, () -> engine.uplink("no:such:1", meta("{}"), "x"));
  }

  @Test
  void uplinkBindsMetaParamsAndBinaryPayloads() throws Exception {
    // /count and /name are read from metadata into the parameters, so params returns "abc" + 7.
    assertEquals("abc7", uplink("{\"params\":true,\"count\":7,\"name\":\"abc\"}", "x"));
    // A meta value that cannot become the Integer parameter fails with an illegal-argument error,
    // not a routing error.
    assertThrows(
        DriverIllegalArgumentException.class,
        () -> uplink("{\"params\":true,\"count\":\"seven\"}", "x"));
    // A JSON payload is converted to Value, and /add is bound from metadata as a Value too, giving
    // 2 + 9 = 11.
    assertEquals(
        11,
        engine.uplink(ROUTING, meta("{\"add\":{\"value\":2}}"), meta("{\"value\":9}")).asInt());
    // A byte[] payload reaches length when /binary is true; three bytes give 3.
    assertEquals(
        3, engine.uplink(ROUTING, meta("{\"binary\":true}"), new byte[] {1, 2, 3}).asInt());
  }

  @Test
  void downlinkReturningBytesGivesBinaryRawDownlink() throws Exception {
    // The /raw filter sends the command to raw, which receives the JSON converted to a Value.
    RawDownlink raw =
        engine.downlink(ROUTING, meta("{\"raw\":true}"), mapper.readTree("{\"value\":9}"));
    // A handler returning byte[] yields a raw downlink whose type is byte[], with the bytes
    // unchanged.
    assertEquals(byte[].class, raw.type());
    assertArrayEquals(new byte[] {9}, raw.toBytes());
  }

  @Test
  void dateTimeIsWrittenAndReadAsIsoTextWithItsOffset() throws Exception {
    // The Stamp result is serialized with its DateTime as ISO text keeping the +02:00 offset from
    // the parse.
    assertEquals(
        "2020-01-01T10:00:00.000+02:00",
        engine.uplink(ROUTING, meta("{\"time\":true}"), "x").get("at").asText());
    // With empty metadata the filterless when handler is chosen; the text is deserialized into
    // Stamp.at.
    RawDownlink raw =
        engine.downlink(
            ROUTING, meta("{}"), mapper.readTree("{\"at\":\"2021-06-30T23:59:58.123-05:00\"}"));
    // Joda's toString prints ISO text in the value's own zone, so getting -05:00 back shows the
    // offset survived deserialization.
    assertEquals("2021-06-30T23:59:58.123-05:00", raw.toStringValue());
  }

  private DriverAddedEvent event(String driverId) {
    // Fails with NoSuchElementException if no driver with that id was reported.
    return events.stream().filter(e -> e.driverId().equals(driverId)).findFirst().orElseThrow();
  }

  private JsonNode meta(String json) throws Exception {
    return mapper.readTree(json);
  }

  /**
   * Sends a text payload to the routing driver and returns the result as text.
   */
  private String uplink(String metadata, String payload) throws Exception {
    return engine.uplink(ROUTING, meta(metadata), payload).asText();
  }

  /**
   * No handlers, only thing annotations, so loading it exercises just the thing reporting.
   */
  @Driver(producer = "test", name = "things", version = "1")
  @Things({
    @Thing(
        model = @ThingModel(producer = "p", name = "m1", version = "1"),
        application = @ThingApplication(producer = "p", name = "a1", version = "1")),
    @Thing(
        model = @ThingModel(producer = "p", name = "m2", version = "1"),
        application = @ThingApplication(producer = "p", name = "a2", version = "1"))
  })
  @ThingApplication(producer = "p", name = "app", version = "1")
  @ThingModels({
    @ThingModel(producer = "p", name = "m3", version = "1"),
    @ThingModel(producer = "p", name = "m4", version = "1")
  })
  public static class ThingsDriver {}

  /** Handlers told apart by their meta filters; each returns its own name. */
  @Driver(producer = "test", name = "routing", version = "1")
  public static class RoutingDriver {

    /**
     * Fallback with no filters; every other String handler beats it by matching at least one
     * filter.
     */
    @Uplink
    public String any(String payload) {
      return "any";
    }

    @Uplink
    @MetaFilter(key = "/port", type = MetaType.INTEGER, value = "1")
    public String port(String payload) {
      return "port";
    }

    @Uplink
    @MetaFilters({
      @MetaFilter(key = "/port", type = MetaType.INTEGER, value = "1"),
      @MetaFilter(key = "/kind", type = MetaType.STRING, value = "abc")
    })
    public String portAndKind(String payload) {
      return "portAndKind";
    }

    @Uplink
    @MetaFilter(key = "/port", type = MetaType.INTEGER, value = "2")
    public String portTwo(String payload) {
      return "portTwo";
    }

    @Uplink
    @MetaFilter(key = "/flag", type = MetaType.BOOLEAN, value = "true")
    public String flag(String payload) {
      return "flag";
    }

    @Uplink
    @MetaFilter(key = "/params", type = MetaType.BOOLEAN, value = "true")
    public String params(
        @MetaParam("/count") Integer count, @MetaParam("/name") String name, String payload) {
      return name + count;
    }

    @Uplink
    @MetaFilter(key = "/binary", type = MetaType.BOOLEAN, value = "true")
    public int length(byte[] payload) {
      return payload.length;
    }

    /**
     * No filter, yet empty metadata with a text payload went to any, so this is reached only with
     * a payload that converts to Value.
     */
    @Uplink
    public int sum(@MetaParam("/add") Value add, Value payload) {
      return add.value + payload.value;
    }

    @Uplink
    @MetaFilter(key = "/time", type = MetaType.BOOLEAN, value = "true")
    public Stamp stamp(String payload) {
      Stamp stamp = new Stamp();
      stamp.at = DateTime.parse("2020-01-01T10:00:00.000+02:00");
      return stamp;
    }

    @Downlink
    @MetaFilter(key = "/raw", type = MetaType.BOOLEAN, value = "true")
    public byte[] raw(Value value) {
      return new byte[] {(byte) value.value};
    }

    /**
     * Filterless downlink used when /raw is not true; returns the DateTime as Joda text.
     */
    @Downlink
    public String when(Stamp stamp) {
      return stamp.at.toString();
    }
  }

  /** A downlink payload and uplink result holding a DateTime. */
  public static class Stamp {
    public DateTime at;
  }

  /** A downlink payload holding a number. */
  public static class Value {
    public int value;
  }
}
