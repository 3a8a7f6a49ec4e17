package com.dormebex.iot.flow.sdk.core;

import javax.annotation.Nonnull;

/**
 * Callback that DriverEngine invokes once for each driver class it processes in loadAll.
 */
public interface DriverEngineListener {

  void driverAdded(@Nonnull DriverAddedEvent event);

}
