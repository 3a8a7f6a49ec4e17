/*
 * Carries the data of a driver-added event: the driver id and instance, plus the things, thing
 * applications and thing models that come with it. Each value is set once in the constructor and
 * handed back unchanged by its accessor.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.api.Driver;
import com.dormebex.iot.flow.sdk.api.Thing;
import com.dormebex.iot.flow.sdk.api.ThingApplication;
import com.dormebex.iot.flow.sdk.api.ThingModel;
import com.dormebex.iot.flow.sdk.core.DriverAddedEvent;

import java.util.List;

import javax.annotation.Nonnull;

public class DriverAddedEventImpl implements DriverAddedEvent
{

    @Nonnull
    private final String driverId;
    @Nonnull
    private final Driver driver;
    @Nonnull
    private final List< Thing > things;
    @Nonnull
    private final List< ThingApplication > thingApplications;
    @Nonnull
    private final List< ThingModel > thingModels;

    /**
     * The lists are stored as given, so the accessors return these same list instances and any
     * later change the caller makes to them shows through.
     */
    public DriverAddedEventImpl( @Nonnull final String driverId, @Nonnull Driver driver, @Nonnull List< Thing > things,
            @Nonnull List< ThingApplication > thingApplications, @Nonnull List< ThingModel > thingModels )
    {
        this.driverId = driverId;
        this.driver = driver;
        this.things = things;
        this.thingApplications = thingApplications;
        this.thingModels = thingModels;
    }

    @Override
    @Nonnull
    public String driverId()
    {
        return driverId;
    }

    @Override
    @Nonnull
    public Driver driver()
    {
        return driver;
    }

    @Nonnull
    @Override
    public List< Thing > things()
    {
        return things;
    }

    @Nonnull
    @Override
    public List< ThingApplication > thingApplications()
    {
        return thingApplications;
    }

    @Nonnull
    @Override
    public List< ThingModel > thingModels()
    {
        return thingModels;
    }

}
