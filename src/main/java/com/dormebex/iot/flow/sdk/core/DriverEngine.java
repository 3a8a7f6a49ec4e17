/*
 * Finds every class marked with Driver through the class index, builds a DriverRouter for each,
 * and registers it under an id of the form producer:name:version. uplink and downlink look routers
 * up in the EngineRouter that loadAll fills, so they depend on loadAll having registered the id.
 * For each driver, the Thing, ThingApplication and ThingModel annotations are gathered and
 * reported to the listener before the class is instantiated, so the listener also hears about
 * drivers whose instantiation then fails. Route-level not-found and conflict errors from a router
 * are rethrown as uplink- or downlink-specific engine exceptions.
 */
package com.dormebex.iot.flow.sdk.core;

import com.dormebex.iot.flow.sdk.api.Driver;
import com.dormebex.iot.flow.sdk.api.Thing;
import com.dormebex.iot.flow.sdk.api.ThingApplication;
import com.dormebex.iot.flow.sdk.api.ThingApplications;
import com.dormebex.iot.flow.sdk.api.ThingModel;
import com.dormebex.iot.flow.sdk.api.ThingModels;
import com.dormebex.iot.flow.sdk.api.Things;
import com.dormebex.iot.flow.sdk.core.internal.DriverAddedEventImpl;
import com.dormebex.iot.flow.sdk.core.internal.DriverRouteConflictException;
import com.dormebex.iot.flow.sdk.core.internal.DriverRouteNotFoundException;
import com.dormebex.iot.flow.sdk.core.internal.DriverRouter;
import com.dormebex.iot.flow.sdk.core.internal.EngineRouter;
import com.dormebex.iot.flow.sdk.core.internal.serialization.DateTimeDeserializer;
import com.dormebex.iot.flow.sdk.core.internal.serialization.DateTimeSerializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.atteo.classindex.ClassIndex;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverEngine {

  @Nonnull private static final Logger LOG = LoggerFactory.getLogger(DriverEngine.class);

  /**
   * Maps driver ids to routers; only loadAll adds entries.
   */
  @Nonnull private final EngineRouter engineRouter;
  /**
   * Built once per engine and shared by every router it creates; calling an instance method in a
   * field initializer works here because getDefaultMapper reads no instance fields.
   */
  @Nonnull private final ObjectMapper defaultMapper = getDefaultMapper();
  @Nonnull private final DriverEngineListener driverEngineListener;

  /**
   * Uses a listener that ignores every event.
   */
  public DriverEngine() {
    this.engineRouter = new EngineRouter();
    this.driverEngineListener = new NoopDriverEngineListener();
  }

  /**
   * The listener is called for each driver class that loadAll gets past the null-annotation and
   * duplicate-id checks.
   */
  public DriverEngine(@Nonnull DriverEngineListener driverEngineListener) {
    this.engineRouter = new EngineRouter();
    this.driverEngineListener = driverEngineListener;
  }

  /**
   * Returns this so the call can be chained, as in new DriverEngine().loadAll().
   */
  public DriverEngine loadAll() {
    Iterable<Class<?>> driversClass = ClassIndex.getAnnotated(Driver.class);
    for (Class<?> driverClass : driversClass) {
      Driver driverAnnotation = driverClass.getAnnotation(Driver.class);
      if (driverAnnotation == null) {
        // Should never happen because Driver is retrieved from an annotated class
        LOG.error(
            "ClassIndex mess up Driver annotation for driver class '{}'", driverClass.getName());
        continue;
      }
      // For producer vendor, name sensor and version 2, the id is vendor:sensor:2.
      String driverId =
          driverAnnotation.producer()
              + ":"
              + driverAnnotation.name()
              + ":"
              + driverAnnotation.version();
      // A repeated id stops the whole load with IllegalArgumentException, and routers registered
      // earlier in the loop remain. Only ids that actually got a router count, because a failed
      // instantiation registers nothing.
      if (engineRouter.contains(driverId)) {
        throw new IllegalArgumentException(
            String.format("driver '%s' was already registered", driverId));
      }
      DriverRouter driverRouter = retrieveDriver(driverId, driverAnnotation, driverClass);
      // Null means instantiation failed and was logged, so the id is left unregistered.
      if (driverRouter != null) {
        engineRouter.addDriverRouter(driverId, driverRouter);
      }
    }
    return this;
  }

  /**
   * Wraps the raw bytes in a binary JSON node so both public overloads share one path.
   */
  public JsonNode uplink(@Nonnull String driverId, @Nonnull JsonNode metadata, byte[] payload)
      throws DriverUplinkNotFoundException,
          DriverNotFoundException,
          DriverUnexpectedException,
          DriverInstantiationException,
          DriverImplementationException,
          DriverIllegalArgumentException,
          DriverUplinkConflictException {
    return uplink(driverId, metadata, JsonNodeFactory.instance.binaryNode(payload));
  }

  /**
   * Wraps the string in a JSON text node.
   */
  public JsonNode uplink(@Nonnull String driverId, @Nonnull JsonNode metadata, String payload)
      throws DriverUplinkNotFoundException,
          DriverNotFoundException,
          DriverUnexpectedException,
          DriverInstantiationException,
          DriverImplementationException,
          DriverIllegalArgumentException,
          DriverUplinkConflictException {
    return uplink(driverId, metadata, JsonNodeFactory.instance.textNode(payload));
  }

  /**
   * The router picks the matching uplink function. Its not-found and conflict route errors become
   * DriverUplinkNotFoundException and DriverUplinkConflictException, and the other declared
   * exceptions pass through unchanged from the lookup or the router.
   */
  JsonNode uplink(@Nonnull String driverId, @Nonnull JsonNode metadata, JsonNode payload)
      throws DriverUplinkNotFoundException,
          DriverNotFoundException,
          DriverUnexpectedException,
          DriverInstantiationException,
          DriverImplementationException,
          DriverIllegalArgumentException,
          DriverUplinkConflictException {
    DriverRouter driverRouter = engineRouter.getDriverRouter(driverId);
    try {
      return driverRouter.handleUplink(metadata, payload);
    } catch (DriverRouteNotFoundException e) {
      throw new DriverUplinkNotFoundException();
    } catch (DriverRouteConflictException e) {
      throw new DriverUplinkConflictException();
    }
  }

  /**
   * Same flow as uplink, with downlink-specific exceptions. The result is the router's
   * RawDownlink, whose type() tells whether it holds text or bytes.
   */
  public RawDownlink downlink(
      @Nonnull String driverId, @Nonnull JsonNode metadata, JsonNode payload)
      throws DriverDownlinkNotFoundException,
          DriverNotFoundException,
          DriverUnexpectedException,
          DriverInstantiationException,
          DriverImplementationException,
          DriverIllegalArgumentException,
          DriverDownlinkConflictException {
    DriverRouter driverRouter = engineRouter.getDriverRouter(driverId);
    try {
      return driverRouter.handleDownlink(metadata, payload);
    } catch (DriverRouteNotFoundException e) {
      throw new DriverDownlinkNotFoundException();
    } catch (DriverRouteConflictException e) {
      throw new DriverDownlinkConflictException();
    }
  }

  /**
   * Builds a new ObjectMapper on each call, with Joda DateTime handled by DateTimeSerializer and
   * DateTimeDeserializer. Callers get their own instance, separate from the mapper the engine
   * shares with its routers.
   */
  public ObjectMapper getDefaultMapper() {
    SimpleModule dateTimeModule =
        new SimpleModule()
            .addSerializer(DateTime.class, new DateTimeSerializer())
            .addDeserializer(DateTime.class, new DateTimeDeserializer());
    return new ObjectMapper().registerModule(dateTimeModule);
  }

  /**
   * getConstructor finds only a public no-argument constructor. Each reflective failure listed
   * here is logged as a warning and yields null instead of being thrown, so one broken driver does
   * not stop loadAll.
   */
  @Nullable
  private DriverRouter createDriverRouter(Class<?> driverClass) {
    try {
      return new DriverRouter(defaultMapper, driverClass.getConstructor().newInstance());
    } catch (NoSuchMethodException | InstantiationException | ExceptionInInitializerError e) {
      LOG.warn("unable to instantiate driver '{}'", driverClass.getName(), e);
    } catch (IllegalAccessException | SecurityException e) {
      LOG.warn("lacked privilege to instantiate driver '{}'", driverClass.getName(), e);
    } catch (InvocationTargetException e) {
      LOG.warn(
          "an exception was thrown in constructor of driver '{}'", driverClass.getName(), e);
    }
    return null;
  }

  /**
   * Returns the router built by createDriverRouter, or null if that failed. The listener event is
   * sent either way.
   */
  @Nullable
  private DriverRouter retrieveDriver(
      String driverId, Driver driverAnnotation, Class<?> driverClass) {
    List<Thing> things = new ArrayList<>();
    List<ThingApplication> thingApplications = new ArrayList<>();
    List<ThingModel> thingModels = new ArrayList<>();

    // The checks are independent ifs, but each annotation is an instance of only one of these
    // types, so it adds to a single list. For example, a class with one @Thing and an @Things
    // holding two entries yields three things.
    for (Annotation annotation : driverClass.getAnnotations()) {
      if (annotation instanceof Things) {
        things.addAll(Arrays.asList(((Things) annotation).value()));
      }
      if (annotation instanceof Thing) {
        things.add(((Thing) annotation));
      }
      if (annotation instanceof ThingApplications) {
        thingApplications.addAll(Arrays.asList(((ThingApplications) annotation).value()));
      }
      if (annotation instanceof ThingApplication) {
        thingApplications.add(((ThingApplication) annotation));
      }
      if (annotation instanceof ThingModels) {
        thingModels.addAll(Arrays.asList(((ThingModels) annotation).value()));
      }
      if (annotation instanceof ThingModel) {
        thingModels.add(((ThingModel) annotation));
      }
    }

    driverEngineListener.driverAdded(
        new DriverAddedEventImpl(
            driverId, driverAnnotation, things, thingApplications, thingModels));
    return createDriverRouter(driverClass);
  }

  /**
   * Default listener that discards events, so the engine never needs a null check before
   * notifying.
   */
  private static class NoopDriverEngineListener implements DriverEngineListener {

    @Override
    public void driverAdded(@Nonnull DriverAddedEvent event) {}
  }
}
