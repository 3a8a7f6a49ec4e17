/*
 * Reads typed values one after another from a byte array wrapped in a Netty buffer. Every read
 * advances one shared reader index, so calls must follow the byte layout in order. Plain methods
 * read big-endian and LE methods little-endian. Reading beyond the remaining bytes throws
 * IndexOutOfBoundsException.
 */
package com.dormebex.iot.flow.sdk.util;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.Charset;

public class BytesReader {

    private ByteBuf bytes;

    /**
     * Wrapping does not copy, so later changes to the caller's array show through in bytes not yet
     * read.
     */
    private BytesReader(final byte[] bytes) {
        this.bytes = Unpooled.wrappedBuffer(bytes);
    }

    public static BytesReader fromBytes(final byte[] bytes) {
        return new BytesReader(bytes);
    }

    public int readableBytes() {
        return bytes.readableBytes();
    }

    /**
     * length counts bytes, not characters; exactly that many bytes are consumed and decoded with
     * charset.
     */
    public String readString(final int length, final Charset charset) {
        return bytes.readCharSequence(length, charset).toString();
    }

    /**
     * Consumes two bytes as an unsigned 16-bit pattern and hands it to HalfPrecisionFloat for the
     * float conversion.
     */
    public float readHalfFloat() {
        return HalfPrecisionFloat.unsignedShortToHalfPrecisionFloat(readUnsignedShort());
    }

    public float readHalfFloatLE() {
        return HalfPrecisionFloat.unsignedShortToHalfPrecisionFloat(readUnsignedShortLE());
    }

    public float readFloat() {
        return bytes.readFloat();
    }

    public float readFloatLE() {
        return bytes.readFloatLE();
    }

    public double readDouble() {
        return bytes.readDouble();
    }

    public double readDoubleLE() {
        return bytes.readDoubleLE();
    }

    public boolean readBoolean() {
        return bytes.readBoolean();
    }

    public byte readByte() {
        return bytes.readByte();
    }

    public short readUnsignedByte() {
        return bytes.readUnsignedByte();
    }

    public short readShort() {
        return bytes.readShort();
    }

    public short readShortLE() {
        return bytes.readShortLE();
    }

    public int readUnsignedShort() {
        return bytes.readUnsignedShort();
    }

    public int readUnsignedShortLE() {
        return bytes.readUnsignedShortLE();
    }

    public int readMedium() {
        return bytes.readMedium();
    }

    public int readMediumLE() {
        return bytes.readMediumLE();
    }

    /**
     * Returns the 24 bits as 0 to 16777215, while readMedium sign-extends, so bytes FF FF FF give
     * 16777215 here and -1 there.
     */
    public int readUnsignedMedium() {
        return bytes.readUnsignedMedium();
    }

    public int readUnsignedMediumLE() {
        return bytes.readUnsignedMediumLE();
    }

    public int readInt() {
        return bytes.readInt();
    }

    public int readIntLE() {
        return bytes.readIntLE();
    }

    public long readUnsignedInt() {
        return bytes.readUnsignedInt();
    }

    public long readUnsignedIntLE() {
        return bytes.readUnsignedIntLE();
    }

    public long readLong() {
        return bytes.readLong();
    }

    public long readLongLE() {
        return bytes.readLongLE();
    }

}
