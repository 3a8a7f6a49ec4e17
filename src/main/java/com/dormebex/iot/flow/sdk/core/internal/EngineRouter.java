/*
 * Keeps one DriverRouter per driver id in a map and looks it up by id, failing with
 * DriverNotFoundException when no router was added for that id.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.core.DriverNotFoundException;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class EngineRouter
{
    private final Map< String, DriverRouter > driverRouters = new HashMap<>();

    public DriverRouter getDriverRouter( @Nonnull final String driverId ) throws DriverNotFoundException
    {
        final DriverRouter driverRouter = driverRouters.get( driverId );
        if ( driverRouter != null )
        {
            return driverRouter;
        }
        throw new DriverNotFoundException( String.format( "driver router not found for id '%s'", driverId ) );
    }

    public boolean contains( final String driverId )
    {
        return driverRouters.containsKey( driverId );
    }

    public void addDriverRouter( final String driverId, final DriverRouter driverRouter )
    {
        // Adding under an id that is already present replaces the earlier router.
        this.driverRouters.put( driverId, driverRouter );
    }
}
