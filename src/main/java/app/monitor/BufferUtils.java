package app.monitor;

import java.nio.ByteBuffer;

// Copies the filled part of a ByteBuffer into a new byte array.
public abstract class BufferUtils {

    public static final int NONE;

    static {
        NONE = 0;
        int isize = 256;

        // hex-digit byte values for high nibble and low nibble; built but not kept
        byte[] high = new byte[isize];
        byte[] low  = new byte[isize];

        byte[] digits = new byte[] {
            0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39,
            0x41, 0x42, 0x43, 0x44, 0x45, 0x46
        };  // ASCII hex digits 0-9, A-F

        // Entry i holds the digits of its high and low nibbles; for example, i = 0x3C gives '3'
        // and 'C'.
        for (int i = 0; i < 256; i++) {
            high[i] = digits[i >>> 4];
            low[i]  = digits[((i) & 0xF)];
        }
    }

    // Copies the bytes before buffer.position() from the buffer's backing
    // array into a new byte[] of that length.
    public static byte[] toBytes(ByteBuffer buffer) {
        // Copies bytes [0, position) from index 0 of the backing array. The buffer must be
        // array-backed and not yet flipped.
        int n = buffer.position();
        byte[] dstByteArr = new byte[n];
        System.arraycopy(buffer.array(), 0, dstByteArr, 0, n);
        return dstByteArr;
    }
}
