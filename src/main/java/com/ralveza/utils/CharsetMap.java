/*
 * Builds cp866Map once, when the class loads, from one string that lists the upper-half characters
 * in byte order.
 */
package com.ralveza.utils;

import java.util.HashMap;

/**
 * Upper half of code page 866 (DOS Cyrillic): each character, as a one-char String, to its byte.
 */
public class CharsetMap {

    private static final String CP866_80_FF =
            "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдежзийклмноп"
                    + "░▒▓│┤╡╢╖╕╣║╗╝╜╛┐└┴┬├─┼╞╟╚╔╩╦╠═╬╧╨╤╥╙╘╒╓╫╪┘┌█▄▌▐▀"
                    + "рстуфхцчшщъыьэюяЁёЄєЇїЎў°∙·√№¤■\u00A0";

    public static final HashMap<String, Byte> cp866Map = new HashMap<>();

    static {
        for (int i = 0; i < CP866_80_FF.length(); i++) {
            // The character at index i gets byte 0x80 + i, stored as a negative Java byte, so
            // index 0 is -128.
            cp866Map.put(String.valueOf(CP866_80_FF.charAt(i)), (byte) (0x80 + i));
        }
    }
}
