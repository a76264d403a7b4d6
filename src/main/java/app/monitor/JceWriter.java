package app.monitor;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Writes a struct's fields in the tagged binary form TaggedDispatcher reads back: each field is a
 * header (type in the low nibble, tag in the high one, or 15 and a tag byte for tags from 15 up)
 * and then its body. Whole numbers take the narrowest type that holds them, zero none at all
 * (type 12); strings are GBK, like the reader's.
 */
public class JceWriter {
    public ByteBuffer buffer = ByteBuffer.allocate(128);

    public void writeTaggedByte(byte value, int tag) {
        reserve(3);
        if (value == 0) {
            writeHeader(12, tag);
        } else {
            writeHeader(0, tag);
            buffer.put(value);
        }
    }

    private void writeShort(short value, int tag) {
        reserve(4);
        if (value >= -128 && value <= 127) {
            writeTaggedByte((byte) value, tag);
        } else {
            writeHeader(1, tag);
            buffer.putShort(value);
        }
    }

    public void writeInt(int value, int tag) {
        reserve(6);
        if (value >= -32768 && value <= 32767) {
            writeShort((short) value, tag);
        } else {
            writeHeader(2, tag);
            buffer.putInt(value);
        }
    }

    public void writeLong(long value, int tag) {
        reserve(10);
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeInt((int) value, tag);
        } else {
            writeHeader(3, tag);
            buffer.putLong(value);
        }
    }

    // Up to 255 bytes the length takes one byte (type 6), longer strings four (type 7).
    public void writeString(String value, int tag) {
        byte[] bytes;
        try {
            bytes = value.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        reserve(bytes.length + 7);
        if (bytes.length > 255) {
            writeHeader(7, tag);
            buffer.putInt(bytes.length);
        } else {
            writeHeader(6, tag);
            buffer.put((byte) bytes.length);
        }
        buffer.put(bytes);
    }

    // A packed byte run (type 13): an element header of type 0, the count as field 0, the bytes.
    public void writeBytes(byte[] value, int tag) {
        reserve(value.length + 8);
        writeHeader(13, tag);
        writeHeader(0, 0);
        writeInt(value.length, 0);
        buffer.put(value);
    }

    // The entry count as field 0, then each key as field 0 and its value as field 1.
    public void writeMap(Map map, int tag) {
        reserve(8);
        writeHeader(8, tag);
        writeInt(map.size(), 0);
        for (Object entry : map.entrySet()) {
            writeObject(((Map.Entry) entry).getKey(), 0);
            writeObject(((Map.Entry) entry).getValue(), 1);
        }
    }

    // The element count as field 0, then each element as field 0.
    public void writeList(int tag, Collection list) {
        reserve(8);
        writeHeader(9, tag);
        writeInt(list.size(), 0);
        for (Object item : list) {
            writeObject(item, 0);
        }
    }

    // A nested struct's fields go between a start (type 10) and an end marker (type 11).
    private void writeStruct(BaseStruct struct, int tag) {
        reserve(2);
        writeHeader(10, tag);
        struct.writeTo(this);
        reserve(2);
        writeHeader(11, 0);
    }

    private void writeObject(Object value, int tag) {
        if (value instanceof Byte) {
            writeTaggedByte((Byte) value, tag);
        } else if (value instanceof Boolean) {
            writeTaggedByte((byte) ((Boolean) value ? 1 : 0), tag);
        } else if (value instanceof Short) {
            writeShort((Short) value, tag);
        } else if (value instanceof Integer) {
            writeInt((Integer) value, tag);
        } else if (value instanceof Long) {
            writeLong((Long) value, tag);
        } else if (value instanceof Float) {
            reserve(6);
            writeHeader(4, tag);
            buffer.putFloat((Float) value);
        } else if (value instanceof Double) {
            reserve(10);
            writeHeader(5, tag);
            buffer.putDouble((Double) value);
        } else if (value instanceof String) {
            writeString((String) value, tag);
        } else if (value instanceof Map) {
            writeMap((Map) value, tag);
        } else if (value instanceof List) {
            writeList(tag, (List) value);
        } else if (value instanceof BaseStruct) {
            writeStruct((BaseStruct) value, tag);
        } else if (value instanceof byte[]) {
            writeBytes((byte[]) value, tag);
        } else {
            throw new IllegalArgumentException("write object error: unsupport type " + value);
        }
    }

    private void writeHeader(int type, int tag) {
        if (tag < 15) {
            buffer.put((byte) (tag << 4 | type));
        } else {
            buffer.put((byte) (0xF0 | type));
            buffer.put((byte) tag);
        }
    }

    // Grows the buffer so that at least count more bytes fit.
    private void reserve(int count) {
        if (buffer.remaining() < count) {
            ByteBuffer grown = ByteBuffer.allocate((buffer.capacity() + count) * 2);
            grown.put((ByteBuffer) buffer.flip());
            buffer = grown;
        }
    }
}
