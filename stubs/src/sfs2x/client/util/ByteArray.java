/*
 * Stand-in for the game-server client's byte buffer: grows as bytes are written.
 */
package sfs2x.client.util;

import java.io.ByteArrayOutputStream;

public class ByteArray {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ByteArray() {
    }

    public ByteArray(byte[] bytes) {
        if (bytes != null)
            buffer.write(bytes, 0, bytes.length);
    }

    public void writeByte(byte b) {
        buffer.write(b);
    }

    public byte[] getBytes() {
        return buffer.toByteArray();
    }
}
