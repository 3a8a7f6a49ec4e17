/*
 * Turns a driver method marked for downlinks into a callable route: the Route base supplies filter
 * matching and meta-param extraction, and handle builds the argument list and invokes the method.
 * Meta params from the metadata come first, and the payload, deserialized into the last
 * parameter's type, is appended last. The result goes through writeTree, so a String becomes a
 * text node and a byte array becomes a binary node, the two return types DriverRouter accepts.
 * Reflective failures are rethrown as driver exception types.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.core.DriverIllegalArgumentException;
import com.dormebex.iot.flow.sdk.core.DriverImplementationException;
import com.dormebex.iot.flow.sdk.core.DriverInstantiationException;
import com.dormebex.iot.flow.sdk.core.DriverUnexpectedException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class DownlinkRoute extends Route
{
    private DownlinkRoute( @Nonnull final ObjectMapper objectMapper, @Nonnull final Method downlinkMethod )
    {
        super( objectMapper, downlinkMethod );
    }

    static Builder newBuilder()
    {
        return new Builder();
    }

    @Override
    @Nullable
    JsonNode handle( final Object driver, @Nonnull final JsonNode metadata, @Nonnull final JsonNode payload )
            throws DriverUnexpectedException, DriverIllegalArgumentException, DriverImplementationException,
            DriverInstantiationException
    {
        // Meta params are resolved before the signature check, so a missing primitive meta param
        // is reported first.
        final List< Object > params = getParams( metadata );
        if ( method.getParameterTypes().length - 1 < 0 )
        {
            throw new DriverImplementationException( "downlink method should have at least one argument" );
        }
        final Class< ? > payloadParameter = method.getParameterTypes()[method.getParameterTypes().length - 1];
        try
        {
            // Unlike the uplink path, every payload kind, text and binary included, goes through
            // readValue into the parameter type.
            params.add( objectMapper.readValue( payload.traverse( objectMapper ), payloadParameter ) );
        }
        catch ( final IOException e )
        {
            throw new DriverIllegalArgumentException( String.format(
                    "unable to deserialize payload into '%s' class to match downlink signature",
                    payloadParameter.getSimpleName() ), e );
        }
        try
        {
            return writeTree( method.invoke( driver, params.toArray() ) );
        }
        catch ( final IllegalArgumentException e )
        {
            // Invoke throws this when the built list does not fit the signature in count or types.
            throw new DriverIllegalArgumentException(
                    "downlink meta parameter values does not match downlink signature", e );
        }
        catch ( final NullPointerException e )
        {
            // Method.invoke throws this for a null driver on an instance method; exceptions thrown
            // by the driver code itself arrive wrapped in InvocationTargetException instead.
            throw new DriverUnexpectedException( "driver instance is null", e );
        }
        catch ( final IllegalAccessException e )
        {
            throw new DriverInstantiationException(
                    String.format( "lacked privilege to instantiate method '%s'", method.getName() ), e );
        }
        catch ( final InvocationTargetException e )
        {
            throw new DriverImplementationException( "driver throw an exception", e );
        }
        catch ( final ExceptionInInitializerError e )
        {
            throw new DriverUnexpectedException(
                    "downlink function is static and initialization failed (linkage error)", e );
        }
    }

    /**
     * Holds the mapper so one builder can build a route for each method; call mapper before build,
     * since build passes the field on as it is set.
     */
    static final class Builder
    {
        private ObjectMapper mapper;

        private Builder()
        {
        }

        @Nonnull
        Builder mapper( @Nonnull final ObjectMapper val )
        {
            mapper = val;
            return this;
        }

        @Nonnull
        DownlinkRoute build( @Nonnull final Method val )
        {
            return new DownlinkRoute( mapper, val );
        }
    }
}
