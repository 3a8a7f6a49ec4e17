/*
 * Jackson deserializer that turns a JSON value into a Joda DateTime: the current value is read as
 * a tree, taken as text and parsed with the ISO date-time format.
 */
package com.dormebex.iot.flow.sdk.core.internal.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

public class DateTimeDeserializer extends StdDeserializer<DateTime> {

    public DateTimeDeserializer() {
        this(null);
    }

    private DateTimeDeserializer(final Class<DateTime> t) {
        super(t);
    }

    @Override
    public DateTime deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
            throws IOException {

        final JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        final String dateTime = node.asText();
        // withOffsetParsed makes the result keep the offset written in the text as its zone; text
        // that does not match the format makes Joda throw IllegalArgumentException.
        return DateTime.parse(dateTime, ISODateTimeFormat.dateTime().withOffsetParsed());
    }
}
