/*
 * Packs numbers and text into byte arrays and back for the display frames, and formats bytes for
 * logging. The int and byte helpers mirror each other, high byte first.
 */
package com.ralveza.utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the display frames. Multi-byte numbers go to the displays high byte first, as
 * DSP_SetPlayed writes them by hand, and replies are read the same way.
 */
public class ByteUtils {

    /**
     * Returns length bytes of src starting at offset; a negative length throws.
     */
    public static byte[] copy(byte[] src, int offset, int length) {
        byte[] dest = new byte[length];
        // An offset + length past the end of src throws.
        System.arraycopy(src, offset, dest, 0, length);
        return dest;
    }

    /**
     * Hex pairs separated by spaces, e.g. "02 07 16", for the logs.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking with 0xFF makes a negative byte such as -1 print as FF, not as a
            // sign-extended int.
            sb.append(String.format("%02X", src[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String bytesToAscii(byte[] src) {
        // Bytes above 0x7F decode as the replacement character.
        return new String(src, StandardCharsets.US_ASCII);
    }

    /**
     * Joins two bytes into an unsigned 16-bit value, the second argument being the high byte, so
     * a reply a[0] a[1] sent high byte first reads as bytesToInt(a[1], a[0]).
     */
    public static int bytesToInt(byte low, byte high) {
        // Example: bytesToInt((byte) 0x34, (byte) 0x12) gives 0x1234 = 4660. The masks stop
        // negative bytes from sign-extending.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * The low 16 bits of value, high byte first.
     */
    public static byte[] intToBytes2(int value) {
        // Example: 0x1234 gives {0x12, 0x34}, and bits above 16 are dropped.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * The 32 bits of value, high byte first.
     */
    public static byte[] intToBytes4(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] stringToBytes(String str) {
        // Characters outside ASCII become '?' in the bytes.
        return str.getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
