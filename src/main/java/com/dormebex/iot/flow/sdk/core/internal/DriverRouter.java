/*
 * Dispatches uplink and downlink messages for one driver object to the driver's annotated methods.
 * The constructor scans the driver's public methods once and builds a route for each Uplink method
 * and for each Downlink method whose return type is String or byte[]; the route lists are not
 * changed afterwards. Each call runs resolveRoute over the list for its direction, which picks the
 * single matching route with the most metadata filters. It then hands the driver, metadata and
 * payload to that route's handle.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.api.Downlink;
import com.dormebex.iot.flow.sdk.api.Uplink;
import com.dormebex.iot.flow.sdk.core.DriverIllegalArgumentException;
import com.dormebex.iot.flow.sdk.core.DriverImplementationException;
import com.dormebex.iot.flow.sdk.core.DriverInstantiationException;
import com.dormebex.iot.flow.sdk.core.DriverUnexpectedException;
import com.dormebex.iot.flow.sdk.core.RawDownlink;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverRouter
{
    private static final Logger LOG = LoggerFactory.getLogger( DriverRouter.class );

    @Nonnull
    public final Object driver;

    @Nonnull
    private final List< UplinkRoute > uplinkRoutes = new ArrayList<>();

    @Nonnull
    private final List< DownlinkRoute > downlinkRoutes = new ArrayList<>();

    public DriverRouter( @Nonnull final ObjectMapper mapper, @Nonnull final Object driver )
    {
        this.driver = driver;
        final UplinkRoute.Builder uplinkBuilder = UplinkRoute.newBuilder().mapper( mapper );
        // getMethods returns public methods only, inherited ones included, so a non-public
        // annotated method is never routed.
        for ( final Method method : driver.getClass().getMethods() )
        {
            if ( method.isAnnotationPresent( Uplink.class ) )
            {
                uplinkRoutes.add( uplinkBuilder.build( method ) );
            }
        }

        final DownlinkRoute.Builder downlinkBuilder = DownlinkRoute.newBuilder().mapper( mapper );
        for ( final Method method : driver.getClass().getMethods() )
        {
            if ( method.isAnnotationPresent( Downlink.class ) )
            {
                if ( String.class == method.getReturnType() || byte[].class == method.getReturnType() )
                {
                    downlinkRoutes.add( downlinkBuilder.build( method ) );
                }
                else
                {
                    // Other return types are skipped with a warning instead of failing
                    // construction, so such a method never receives a downlink.
                    LOG.warn( "method '{}' ignored. Return type of a downlink must be a String or a byte array and we found "
                            + "'{}'", method.getName(), method.getReturnType().getSimpleName() );
                }
            }
        }
    }

    @Nullable
    public JsonNode handleUplink( @Nonnull final JsonNode metadata, final JsonNode payload )
            throws DriverRouteNotFoundException, DriverInstantiationException, DriverImplementationException,
            DriverUnexpectedException, DriverIllegalArgumentException, DriverRouteConflictException
    {
        return resolveRoute( uplinkRoutes, metadata, payload ).handle( driver, metadata, payload );
    }

    @Nullable
    public RawDownlink handleDownlink( @Nonnull final JsonNode metadata, final JsonNode payload )
            throws DriverRouteNotFoundException, DriverInstantiationException, DriverImplementationException,
            DriverUnexpectedException, DriverIllegalArgumentException, DriverRouteConflictException
    {
        // A null tree from the route is rejected with an implementation error instead of being
        // wrapped.
        final JsonNode jsonNode = resolveRoute( downlinkRoutes, metadata, payload ).handle( driver, metadata, payload );
        if ( jsonNode == null )
        {
            throw new DriverImplementationException( "downlink function returned null value" );
        }
        return new RawDownlink( jsonNode );
    }

    @Nonnull
    private Route resolveRoute( @Nonnull final List< ? extends Route > routes, @Nonnull final JsonNode metadata,
            @Nonnull final JsonNode payload ) throws DriverRouteNotFoundException, DriverRouteConflictException
    {
        // A route matches only if its payload parameter fits the payload and all of its filters
        // match the metadata.
        final List< Route > matchedRoutes = new ArrayList<>();
        for ( Route route : routes )
        {
            if ( route.match( metadata, payload ) )
            {
                matchedRoutes.add( route );
            }
        }

        // the route with the most filters is the most specific one
        Collections.sort( matchedRoutes, new Comparator< Route >()
        {
            @Override
            public int compare( final Route o1, final Route o2 )
            {
                // Subtracting o1 from o2 sorts by descending filter count, e.g. counts 1, 3, 0
                // come out as 3, 1, 0.
                return ( int ) ( o2.filterSize() - o1.filterSize() );
            }
        } );

        if ( matchedRoutes.isEmpty() )
        {
            throw new DriverRouteNotFoundException();
        }

        // The most specific route is taken, and the rest are compared against it; any other match
        // with the same filter count is ambiguous. Example: matches with 2, 2 and 0 filters throw
        // a conflict, while 2, 1, 0 returns the route with 2, and two matching routes with no
        // filters also conflict.
        final Route matchedRoute = matchedRoutes.get( 0 );
        matchedRoutes.remove( matchedRoute );

        for ( final Route route : matchedRoutes )
        {
            if ( route.filterSize() == matchedRoute.filterSize() )
            {
                throw new DriverRouteConflictException();
            }
        }

        return matchedRoute;
    }

}
