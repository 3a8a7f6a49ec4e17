package com.dormebex.iot.flow.sdk.core.internal;

import com.fasterxml.jackson.core.JsonPointer;

import javax.annotation.Nonnull;

/**
 * Shared parsing of the metadata keys named by meta filters and meta parameters.
 */
final class MetaHelper
{
    private MetaHelper()
    {
    }

    /**
     * Throws IllegalArgumentException when the text is not a JSON Pointer, such as a key without
     * its leading '/'.
     */
    @Nonnull
    static JsonPointer parseJsonPointer( @Nonnull final String key )
    {
        return JsonPointer.compile( key );
    }
}
