/*
 * Read-only view handed to DriverEngineListener for a newly loaded driver: its
 * producer:name:version id, its Driver annotation, and the Thing, ThingApplication and ThingModel
 * annotations read from its class.
 */
package com.dormebex.iot.flow.sdk.core;

import com.dormebex.iot.flow.sdk.api.Driver;
import com.dormebex.iot.flow.sdk.api.Thing;
import com.dormebex.iot.flow.sdk.api.ThingApplication;
import com.dormebex.iot.flow.sdk.api.ThingModel;

import java.util.List;

import javax.annotation.Nonnull;

public interface DriverAddedEvent {

  @Nonnull
  String driverId();

  @Nonnull
  Driver driver();

  @Nonnull
  List<Thing> things();

  @Nonnull
  List<ThingApplication> thingApplications();

  @Nonnull
  List<ThingModel> thingModels();

}
