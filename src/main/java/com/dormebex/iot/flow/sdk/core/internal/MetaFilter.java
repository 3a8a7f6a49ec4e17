/*
 * Tests one metadata value, found by a JSON pointer, against an expected value that is written as
 * a string and compared according to its meta type; a missing key never matches.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.api.MetaType;
import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Objects;

import javax.annotation.Nonnull;

class MetaFilter
{
    @Nonnull
    private final JsonPointer key;
    @Nonnull
    private final MetaType type;
    @Nonnull
    private final String value;

    MetaFilter( @Nonnull final String key, @Nonnull final MetaType type, @Nonnull final String value )
    {
        this.key = MetaHelper.parseJsonPointer( key );
        this.type = type;
        this.value = value;
    }

    boolean filter( @Nonnull final JsonNode metadata )
    {
        final JsonNode node = metadata.at( key );
        if ( node.isMissingNode() )
        {
            return false;
        }

        // Node values are coerced before comparing, e.g. a numeric node 5 matches the STRING value
        // "5", and text "abc" reads as 0 for INTEGER. Boolean.valueOf gives true only for "true"
        // in any case, so any other filter value expects false.
        switch ( type )
        {
            case INTEGER:
                return Objects.equals( node.asInt(), Integer.valueOf( value ) );
            case BOOLEAN:
                return Objects.equals( node.asBoolean(), Boolean.valueOf( value ) );
            case STRING:
                return Objects.equals( node.asText(), value );
            case DOUBLE:
                return Objects.equals( node.asDouble(), Double.valueOf( value ) );
            default:
                return false;
        }
    }
}
