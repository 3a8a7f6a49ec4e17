package com.dormebex.iot.flow.sdk.util;

/**
 * Converts between a float and the bit pattern of an IEEE 754 half-precision (binary16) float,
 * held in the low 16 bits of an int.
 */
final class HalfPrecisionFloat {

    private HalfPrecisionFloat() {
    }

    /**
     * Exact for every pattern: zeros, subnormals, normals, infinities and NaN.
     */
    static float unsignedShortToHalfPrecisionFloat(final int bits) {
        final int sign = (bits & 0x8000) << 16;
        final int exponent = (bits >>> 10) & 0x1F;
        final int mantissa = bits & 0x3FF;
        if (exponent == 0x1F) {
            // Infinity keeps a zero mantissa; NaN keeps its payload in the top mantissa bits.
            return Float.intBitsToFloat(sign | 0x7F800000 | (mantissa << 13));
        }
        if (exponent == 0) {
            // Zero or subnormal: mantissa units of 2^-24.
            final float value = mantissa * 0x1p-24f;
            return sign == 0 ? value : -value;
        }
        // Normal: rebias the exponent from 15 to 127.
        return Float.intBitsToFloat(sign | ((exponent + 112) << 23) | (mantissa << 13));
    }

    /**
     * Rounds to nearest, ties to even; a value past the largest half (65504) once rounded becomes
     * infinity, and one below half the smallest subnormal becomes a signed zero.
     */
    static int halfPrecisionFloatToUnsignedShort(final float value) {
        final int bits = Float.floatToRawIntBits(value);
        final int sign = (bits >>> 16) & 0x8000;
        final int exponent = (bits >>> 23) & 0xFF;
        final int mantissa = bits & 0x7FFFFF;
        if (exponent == 0xFF) {
            // The quiet bit keeps a NaN from turning into infinity when its payload is dropped.
            return sign | 0x7C00 | (mantissa == 0 ? 0 : 0x200 | (mantissa >>> 13));
        }
        final int halfExponent = exponent - 112;
        if (halfExponent >= 0x1F) {
            return sign | 0x7C00;
        }
        final int significand;
        final int shift;
        if (halfExponent > 0) {
            // The exponent stays in the upper bits, so a carry out of the mantissa raises it, up
            // to infinity.
            significand = (halfExponent << 23) | mantissa;
            shift = 13;
        } else {
            // Subnormal result: the significand with its hidden bit, in units of 2^-24.
            significand = mantissa | 0x800000;
            shift = 14 - halfExponent;
            if (shift > 24) {
                return sign;
            }
        }
        int half = significand >>> shift;
        final int remainder = significand & ((1 << shift) - 1);
        final int halfway = 1 << (shift - 1);
        if (remainder > halfway || (remainder == halfway && (half & 1) == 1)) {
            half++;
        }
        return sign | half;
    }
}
