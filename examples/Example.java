import com.dormebex.iot.flow.sdk.core.DriverEngine;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Uses the engine as a platform does: loads every indexed driver, then sends each argument to the
 * tracker driver, a JSON command as a downlink and any other text as a hex uplink frame.
 */
public class Example {

  private static final String DRIVER_ID = "evdatix:evdatixDriver:1.7.3";

  public static void main(String[] args) throws Exception {
    DriverEngine engine =
        new DriverEngine(event -> System.out.println("driver: " + event.driverId())).loadAll();
    ObjectMapper mapper = engine.getDefaultMapper();
    JsonNode metadata = mapper.createObjectNode();
    for (String arg : args) {
      if (arg.startsWith("{")) {
        System.out.println(engine.downlink(DRIVER_ID, metadata, mapper.readTree(arg)).toStringValue());
      } else {
        System.out.println(engine.uplink(DRIVER_ID, metadata, arg));
      }
    }
  }
}
