/*
 * Base for uplink and downlink routes, each built from one annotated driver method. The
 * constructor reads the method's filter annotations into MetaFilter objects, and reads its
 * MetaParam parameter annotations into pointer keys with their parameter types. DriverRouter calls
 * match and filterSize to choose a route; the subclass's handle then uses getParams for the meta
 * arguments, appends the payload as the last argument and invokes the method. The last parameter
 * is always taken as the payload, so the method is expected to declare its MetaParam parameters
 * before it.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.api.MetaFilters;
import com.dormebex.iot.flow.sdk.api.MetaParam;
import com.dormebex.iot.flow.sdk.core.DriverIllegalArgumentException;
import com.dormebex.iot.flow.sdk.core.DriverImplementationException;
import com.dormebex.iot.flow.sdk.core.DriverInstantiationException;
import com.dormebex.iot.flow.sdk.core.DriverUnexpectedException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class Route
{
    private static final Logger LOG = LoggerFactory.getLogger( Route.class );

    @Nonnull
    private final List< MetaFilter > metaFilters = new ArrayList<>();

    // keeps the declaration order of the meta parameters
    @Nonnull
    private final Map< JsonPointer, Class< ? > > paramKeys = new LinkedHashMap<>();

    @Nonnull
    final ObjectMapper objectMapper;

    @Nonnull
    final Method method;

    Route( @Nonnull final ObjectMapper objectMapper, @Nonnull final Method method )
    {
        this.objectMapper = objectMapper;
        this.method = method;
        // Both the container annotation and a single filter annotation are read, so filters
        // declared either way count toward filterSize.
        for ( final Annotation annotation : method.getDeclaredAnnotations() )
        {
            if ( annotation instanceof MetaFilters )
            {
                final MetaFilters filters = ( MetaFilters ) annotation;
                for ( com.dormebex.iot.flow.sdk.api.MetaFilter filter : filters.value() )
                {
                    metaFilters.add( new MetaFilter( filter.key(), filter.type(), filter.value() ) );
                }
            }
            if ( annotation instanceof com.dormebex.iot.flow.sdk.api.MetaFilter )
            {
                final com.dormebex.iot.flow.sdk.api.MetaFilter filter =
                        ( com.dormebex.iot.flow.sdk.api.MetaFilter ) annotation;
                metaFilters.add( new MetaFilter( filter.key(), filter.type(), filter.value() ) );
            }
        }

        final Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for ( int i = 0; i < parameterAnnotations.length; i++ )
        {
            final Annotation[] parameter = parameterAnnotations[i];
            for ( final Annotation annotation : parameter )
            {
                if ( annotation instanceof MetaParam )
                {
                    final MetaParam metaParam = ( MetaParam ) annotation;
                    // Keyed by pointer: two parameters naming the same key share one entry, which
                    // holds the later parameter's type.
                    paramKeys.put( MetaHelper.parseJsonPointer( metaParam.value() ), method.getParameterTypes()[i] );
                }
            }
        }
    }

    @Nullable
    abstract JsonNode handle( Object driver, @Nonnull JsonNode metadata, @Nonnull JsonNode payload )
            throws DriverUnexpectedException, DriverIllegalArgumentException, DriverImplementationException,
            DriverInstantiationException;

    boolean match( @Nonnull final JsonNode metadata, @Nonnull final JsonNode payload )
    {
        // A method with no parameters has no payload slot, so it is never routed.
        if ( method.getParameterTypes().length == 0 )
        {
            return false;
        }
        final Class< ? > parameterClass = method.getParameterTypes()[method.getParameterTypes().length - 1];
        try
        {
            // isAssignableFrom lets a byte[] or Object last parameter take a binary payload, and
            // lets String, CharSequence or Object take a text one.
            if ( payload.isBinary() && !parameterClass.isAssignableFrom( byte[].class ) )
            {
                return false;
            }
            if ( payload.isTextual() && !parameterClass.isAssignableFrom( String.class ) )
            {
                return false;
            }

            // Object and POJO payloads are test-deserialized into the last parameter type, and a
            // failure means no match rather than an error; numbers, arrays, booleans and nulls
            // pass this step unchecked.
            if ( payload.isObject() || payload.isPojo() )
            {
                objectMapper.readValue( payload.traverse( objectMapper ), parameterClass );
            }
        }
        catch ( final IOException e )
        {
            LOG.warn( "unable to deserialize payload", e );
            return false;
        }

        long matchingFilters = 0L;
        for ( MetaFilter metaFilter : metaFilters )
        {
            if ( metaFilter.filter( metadata ) )
            {
                matchingFilters++;
            }
        }

        // Every filter must match, so a route with no filters matches any metadata; this is why
        // resolveRoute prefers routes with more filters.
        return matchingFilters == metaFilters.size();
    }

    long filterSize()
    {
        // Counts declared filters, not matched ones; match succeeds only when all of them matched,
        // so the two counts are equal for any matched route.
        return metaFilters.size();
    }

    @Nonnull
    List< Object > getParams( @Nonnull final JsonNode metadata ) throws DriverIllegalArgumentException
    {
        // Values come out in the declaration order of paramKeys, which has to line up with the
        // method's leading parameters.
        final List< Object > params = new ArrayList<>();
        for ( Map.Entry< JsonPointer, Class< ? > > entry : paramKeys.entrySet() )
        {
            final JsonPointer jsonPointer = entry.getKey();
            final Class< ? > clazz = entry.getValue();
            final JsonNode node = metadata.at( jsonPointer );
            // A JSON null reads as text "null", so it counts as absent like a missing key, and so
            // does a text node holding "null"; a primitive parameter cannot take null, so it fails
            // instead.
            if ( node.isMissingNode() || "null".equals( node.asText() ) )
            {
                if ( clazz.isPrimitive() )
                {
                    throw new DriverIllegalArgumentException( "unable to find primitive meta param" );
                }
                params.add( null );
                continue;
            }
            try
            {
                // The node itself is bound to the parameter type, so text "abc" gives the String
                // abc and text "7" still binds to an Integer.
                params.add( objectMapper.treeToValue( node, clazz ) );
            }
            catch ( final JsonParseException | JsonMappingException e )
            {
                throw new DriverIllegalArgumentException( String.format(
                        "unable to deserialize '%s' (probably due to format)", jsonPointer ), e );
            }
            catch ( final IOException e )
            {
                throw new DriverIllegalArgumentException( String.format(
                        "unable to deserialize '%s' (probably due to io)", jsonPointer ), e );
            }

        }
        return params;
    }

    /**
     * Strings and byte arrays are wrapped directly as text and binary nodes; other values go
     * through the mapper.
     */
    protected JsonNode writeTree( final Object value )
    {
        if ( value instanceof String )
        {
            return JsonNodeFactory.instance.textNode( ( String ) value );
        }
        else if ( value instanceof byte[] )
        {
            return JsonNodeFactory.instance.binaryNode( ( byte[] ) value );
        }
        else
        {
            return objectMapper.valueToTree( value );
        }
    }
}
