/*
 * Stand-in for the game-server data dump formatter: prints bytes as hex, 16 to a line, with
 * their printable characters after each line.
 */
package com.smartfoxserver.v2.protocol.serialization;

public class DefaultObjectDumpFormatter {
    public static String prettyPrintByteArray(byte[] bytes) {
        if (bytes == null)
            return "Null";
        StringBuilder sb = new StringBuilder("Binary size: " + bytes.length + "\n");
        for (int start = 0; start < bytes.length; start += 16) {
            StringBuilder text = new StringBuilder();
            for (int i = start; i < start + 16; i++) {
                if (i < bytes.length) {
                    sb.append(String.format("%02X ", bytes[i] & 0xFF));
                    text.append(bytes[i] >= 32 && bytes[i] < 127 ? (char) bytes[i] : '.');
                } else {
                    sb.append("   ");
                }
            }
            sb.append(' ').append(text).append('\n');
        }
        return sb.toString();
    }
}
