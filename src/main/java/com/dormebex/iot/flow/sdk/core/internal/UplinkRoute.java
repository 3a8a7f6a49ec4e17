/*
 * Routes uplink messages to a driver method: after the base class resolves meta params, handle
 * adds the payload as the last argument and invokes the method on the driver. The return value,
 * whatever its type, is converted with the mapper's valueToTree and handed back to DriverRouter,
 * which returns it as it is. Reflection and payload failures are rethrown as driver exception
 * types.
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

class UplinkRoute extends Route
{

    private UplinkRoute( @Nonnull final ObjectMapper objectMapper, @Nonnull final Method uplinkMethod )
    {
        super( objectMapper, uplinkMethod );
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
        final List< Object > params = getParams( metadata );
        try
        {
            // Binary and text payloads are passed as raw bytes or a plain String; anything else
            // goes through as the JsonNode itself when the last parameter accepts it, else it is
            // deserialized into that parameter's type, as match() checked.
            final Class< ? > payloadParameter = method.getParameterTypes()[method.getParameterTypes().length - 1];
            if ( payload.isBinary() )
            {
                // binaryValue declares IOException, which is why this step sits in the same try as
                // readValue.
                params.add( payload.binaryValue() );
            }
            else if ( payload.isTextual() )
            {
                params.add( payload.asText() );
            }
            else if ( payloadParameter.isInstance( payload ) )
            {
                // e.g. a last parameter typed JsonNode or Object receives the node itself, with no
                // conversion.
                params.add( payload );
            }
            else
            {
                params.add( objectMapper.readValue( payload.traverse( objectMapper ), payloadParameter ) );
            }
        }
        catch ( final IOException e )
        {
            throw new DriverIllegalArgumentException( "unable to parse payload", e );
        }
        try
        {
            // Unlike the downlink path, no return type is required here, so whatever the method
            // returns is converted by the mapper.
            return objectMapper.valueToTree( method.invoke( driver, params.toArray() ) );
        }
        catch ( final IllegalArgumentException e )
        {
            throw new DriverIllegalArgumentException( "uplink meta parameter values does not match uplink signature",
                    e );
        }
        catch ( final NullPointerException e )
        {
            // Method.invoke throws this for a null driver on an instance method; exceptions thrown
            // by the driver code reach the InvocationTargetException branch instead.
            throw new DriverUnexpectedException( "driver instance is null", e );
        }
        catch ( final IllegalAccessException e )
        {
            throw new DriverInstantiationException(
                    String.format( "lacked privilege to instantiate method '%s'", method.getName() ), e );
        }
        catch ( final InvocationTargetException e )
        {
            // Whatever the driver method throws is wrapped by invoke and becomes the cause here.
            throw new DriverImplementationException( "driver throw an exception", e );
        }
        catch ( final ExceptionInInitializerError e )
        {
            throw new DriverUnexpectedException( "uplink function is static and initialization failed (linkage error)",
                    e );
        }
    }

    /**
     * Keeps the mapper so DriverRouter can build one route per uplink method from a single
     * builder; call mapper before build, since build passes the field on as it is set.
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
        UplinkRoute build( @Nonnull final Method val )
        {
            return new UplinkRoute( mapper, val );
        }
    }
}
