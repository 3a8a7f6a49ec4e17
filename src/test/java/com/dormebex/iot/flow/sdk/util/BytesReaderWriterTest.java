/*
 * Writes half-precision and unsigned fields with BytesWriter and reads them back with BytesReader
 * to check known bit patterns, rounding, saturation and range checks.
 */
package com.dormebex.iot.flow.sdk.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Half-precision fields written and read back through BytesWriter and BytesReader.
 */
class BytesReaderWriterTest {

    @Test
    void halfFloatsUseKnownEncodings() {
        // Each case checks both the 16-bit pattern written and the float read back; 0.1 comes back
        // as 0.099975586 because binary16 cannot hold it exactly.
        assertHalf(1.0f, 0x3C00, 1.0f);
        assertHalf(-2.0f, 0xC000, -2.0f);
        assertHalf(65504f, 0x7BFF, 65504f);
        assertHalf(Float.POSITIVE_INFINITY, 0x7C00, Float.POSITIVE_INFINITY);
        assertHalf(0.1f, 0x2E66, 0.099975586f);
        assertHalf(0x1p-24f, 0x0001, 5.9604645E-8f);
        assertHalf(-0.0f, 0x8000, -0.0f);
        // The little-endian form puts the low byte first: 0xC000 becomes 00, C0.
        assertArrayEquals(new byte[] {0x00, (byte) 0xC0},
                BytesWriter.newBytesWriter().writeHalfFloatLE(-2.0f).getBytes());
        assertEquals(-2.0f, BytesReader.fromBytes(new byte[] {0x00, (byte) 0xC0}).readHalfFloatLE());
    }

    @Test
    void halfFloatsRoundToNearestEvenAndSaturate() {
        assertEquals(0x7C00, writeHalf(1e6f));
        // 65520 lies halfway between 65504 (0x7BFF, odd) and the next step, which is infinity;
        // ties to even round up to 0x7C00.
        assertEquals(0x7C00, writeHalf(65520f));
        // 1 + 2^-11 is halfway between 0x3C00 and 0x3C01, and the tie goes to the even 0x3C00.
        assertEquals(0x3C00, writeHalf(1 + 0x1p-11f));
        assertEquals(0x3C02, writeHalf(1 + 3 * 0x1p-11f));
        // 2^-25 gives shift 24, half 0 and a remainder equal to halfway, so the tie to even leaves
        // 0.
        assertEquals(0x0000, writeHalf(0x1p-25f));
        // 1.5 * 2^-25 leaves a remainder above halfway, so the result rounds up to the smallest
        // subnormal with the sign kept: 0x8001.
        assertEquals(0x8001, writeHalf(-0x1.8p-25f));
        assertTrue(Float.isNaN(BytesReader.fromBytes(
                BytesWriter.newBytesWriter().writeHalfFloat(Float.NaN).getBytes()).readHalfFloat()));
    }

    @Test
    void outOfRangeUnsignedWriteThrows() {
        // 70000 exceeds 65535, the largest unsigned 16-bit value.
        assertThrows(IllegalArgumentException.class,
                () -> BytesWriter.newBytesWriter().writeUnsignedShort(70000));
    }

    private static void assertHalf(final float value, final int bits, final float readBack) {
        assertEquals(bits, writeHalf(value));
        assertEquals(readBack, BytesReader.fromBytes(
                BytesWriter.newBytesWriter().writeHalfFloat(value).getBytes()).readHalfFloat());
    }

    private static int writeHalf(final float value) {
        // Reads the two written bytes back as an unsigned short to expose the raw half-precision
        // pattern.
        return BytesReader.fromBytes(BytesWriter.newBytesWriter().writeHalfFloat(value).getBytes())
                .readUnsignedShort();
    }
}
