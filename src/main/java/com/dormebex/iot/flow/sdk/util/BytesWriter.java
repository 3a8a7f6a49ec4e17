/*
 * Builds a byte array by appending typed values to a growable Netty heap buffer in call order;
 * each write returns this so calls can be chained, and getBytes copies out everything written so
 * far. Plain methods write big-endian and LE methods little-endian. Unsigned writers first check
 * the range, then encode the value into a wider temporary buffer and append only its low-order
 * bytes.
 */
package com.dormebex.iot.flow.sdk.util;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.Charset;

public class BytesWriter {

    private ByteBuf bytes;

    private BytesWriter() {
        this.bytes = Unpooled.buffer();
    }

    public static BytesWriter newBytesWriter() {
        return new BytesWriter();
    }

    /**
     * Copies from index 0 up to the writer index, so the result covers all writes so far, and a
     * later call after more writes returns a longer array.
     */
    public byte[] getBytes() {
        final byte[] arr = new byte[bytes.writerIndex()];
        bytes.getBytes(0, arr);
        return arr;
    }

    /**
     * No length or terminator is written, so a reader must know the encoded byte length, which can
     * differ from string.length() for multi-byte charsets.
     */
    public BytesWriter writeString(final String string, final Charset charset) {
        bytes.writeCharSequence(string, charset);
        return this;
    }

    public BytesWriter writeHalfFloat(final float value) {
        writeUnsignedShort(HalfPrecisionFloat.halfPrecisionFloatToUnsignedShort(value));
        return this;
    }

    public BytesWriter writeHalfFloatLE(final float value) {
        writeUnsignedShortLE(HalfPrecisionFloat.halfPrecisionFloatToUnsignedShort(value));
        return this;
    }

    public BytesWriter writeFloat(final float value) {
        bytes.writeFloat(value);
        return this;
    }

    public BytesWriter writeFloatLE(final float value) {
        bytes.writeFloatLE(value);
        return this;
    }

    public BytesWriter writeDouble(final double value) {
        bytes.writeDouble(value);
        return this;
    }

    public BytesWriter writeDoubleLE(final double value) {
        bytes.writeDoubleLE(value);
        return this;
    }

    public BytesWriter writeBoolean(final boolean value) {
        bytes.writeBoolean(value);
        return this;
    }

    public BytesWriter writeByte(final byte value) {
        bytes.writeByte(value);
        return this;
    }

    public BytesWriter writeUnsignedByte(final short value) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException("Unsigned byte must be in range [0, 255] while its value is '" + value + "'");
        }

        // For 200 the temporary buffer holds 00 C8; skipping the high byte leaves only C8
        // readable, and writeBytes copies just the readable bytes.
        bytes.writeBytes(Unpooled.buffer(2, 2).writeShort(value).skipBytes(1));
        return this;
    }

    public BytesWriter writeShort(final short value) {
        bytes.writeShort(value);
        return this;
    }

    public BytesWriter writeShortLE(final short value) {
        bytes.writeShortLE(value);
        return this;
    }

    public BytesWriter writeUnsignedShort(final int value) {
        if (value < 0 || value > 65_535) {
            throw new IllegalArgumentException(
                    "Unsigned byte must be in range [0, 65535] while its value is '" + value + "'");
        }

        // For 65535 the int is 00 00 FF FF; skipping two bytes appends FF FF.
        bytes.writeBytes(Unpooled.buffer(4, 4).writeInt(value).skipBytes(2));
        return this;
    }

    public BytesWriter writeUnsignedShortLE(final int value) {
        if (value < 0 || value > 65_535) {
            throw new IllegalArgumentException(
                    "Unsigned byte must be in range [0, 65535] while its value is '" + value + "'");
        }

        // Little-endian puts the low bytes first: 0x1234 becomes 34 12 00 00, and readBytes(2)
        // takes 34 12 as a new buffer to append.
        bytes.writeBytes(Unpooled.buffer(4, 4).writeIntLE(value).readBytes(2));
        return this;
    }

    public BytesWriter writeMedium(final int value) {
        bytes.writeMedium(value);
        return this;
    }

    public BytesWriter writeMediumLE(final int value) {
        bytes.writeMediumLE(value);
        return this;
    }

    /**
     * Unlike writeMedium, which keeps the low 24 bits of any int, this rejects values outside 0 to
     * 16777215.
     */
    public BytesWriter writeUnsignedMedium(final int value) {
        if (value < 0 || value > 16_777_215) {
            throw new IllegalArgumentException(
                    "Unsigned byte must be in range [0, 16777215] while its value is '" + value + "'");
        }

        // Skipping one of four big-endian bytes leaves the three low bytes.
        bytes.writeBytes(Unpooled.buffer(4, 4).writeInt(value).skipBytes(1));
        return this;
    }

    public BytesWriter writeUnsignedMediumLE(final int value) {
        if (value < 0 || value > 16_777_215) {
            throw new IllegalArgumentException(
                    "Unsigned byte must be in range [0, 16777215] while its value is '" + value + "'");
        }

        // The first three little-endian bytes are the low 24 bits, lowest byte first.
        bytes.writeBytes(Unpooled.buffer(4, 4).writeIntLE(value).readBytes(3));
        return this;
    }

    public BytesWriter writeInt(final int value) {
        bytes.writeInt(value);
        return this;
    }

    public BytesWriter writeIntLE(final int value) {
        bytes.writeIntLE(value);
        return this;
    }

    public BytesWriter writeUnsignedInt(final long value) {
        if (value < 0L || value > 4_294_967_295L) {
            throw new IllegalArgumentException(
                    "Unsigned byte must be in range [0, 4294967295] while its value is '" + value + "'");
        }

        // The long holds four zero bytes before the value; skipping them appends the low 32 bits,
        // so 4294967295 gives FF FF FF FF.
        bytes.writeBytes(Unpooled.buffer(8, 8).writeLong(value).skipBytes(4));
        return this;
    }

    public BytesWriter writeUnsignedIntLE(final long value) {
        if (value < 0L || value > 4_294_967_295L) {
            throw new IllegalArgumentException(
                    "Unsigned byte must be in range [0, 4294967295] while its value is '" + value + "'");
        }

        // readBytes(4) keeps the four low-order bytes, which little-endian order puts first.
        bytes.writeBytes(Unpooled.buffer(8, 8).writeLongLE(value).readBytes(4));
        return this;
    }

    public BytesWriter writeLong(final long value) {
        bytes.writeLong(value);
        return this;
    }

    public BytesWriter writeLongLE(final long value) {
        bytes.writeLongLE(value);
        return this;
    }

}
