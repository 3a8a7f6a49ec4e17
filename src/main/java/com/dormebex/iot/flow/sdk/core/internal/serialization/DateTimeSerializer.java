package com.dormebex.iot.flow.sdk.core.internal.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Jackson serializer that writes a DateTime as ISO 8601 text with milliseconds and the
 * DateTime's own offset, the form DateTimeDeserializer reads back.
 */
public class DateTimeSerializer extends StdSerializer<DateTime> {

    public DateTimeSerializer() {
        super(DateTime.class);
    }

    @Override
    public void serialize(final DateTime dateTime, final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider) throws IOException {
        // The formatter prints in the DateTime's own zone, so "+02:00" stays "+02:00".
        jsonGenerator.writeString(ISODateTimeFormat.dateTime().print(dateTime));
    }
}
