package app.monitor;

import android.util.Log;
import android.util.SparseArray;

import app.processing.EncoderSession;
import app.processing.EncoderSessionOwner;

import com.google.common.util.concurrent.FutureCallback;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Multi-role.
 * Kind 13: the outcome of configuring a recorder's encoder session (app.tasks.TaskRunnable kind 8):
 * the encoder goes to the session's owner, a failure is logged.
 * The monitor's property registry (getInstance): extra holds the property handlers by id, value
 * the string property handlers by id.
 * An observed value (app.tasks.TaskRunnable kind 0): value is the LiveData observers are moved on.
 * The tagged-field writer, the counterpart of app.dispatch2.TaggedDispatcher's readers: each field
 * is a header (type in the low nibble, tag in the high one, tag 15 and up in one more byte) and its
 * value, written into buffer; strings in charset.
 */
public final class PayloadHandler implements FutureCallback<Object> {
    public static PayloadHandler instance;
    public int kind;
    public EncoderSessionOwner handler;
    public EncoderSession session;
    public Object value;
    public Object extra;
    public ByteBuffer buffer;
    public String charset = "GBK";

    public PayloadHandler() {
    }

    public PayloadHandler(EncoderSessionOwner handler, int kind, EncoderSession session) {
        this.handler = handler;
        this.kind = kind;
        this.session = session;
    }

    public static synchronized PayloadHandler getInstance() {
        if (instance == null) {
            instance = new PayloadHandler();
            instance.extra = new SparseArray();
            instance.value = new SparseArray();
        }
        return instance;
    }

    @Override
    public void onSuccess(Object encoder) {
        this.handler.onSessionConfigured(this.session, encoder);
    }

    @Override
    public void onFailure(Throwable t) {
        Log.w("Recorder", "VideoEncoder Setup error: " + t, t);
    }

    private ByteBuffer reserve(int length) {
        if (this.buffer == null) {
            this.buffer = ByteBuffer.allocate(Math.max(128, length));
        } else if (this.buffer.remaining() < length) {
            ByteBuffer larger = ByteBuffer.allocate((this.buffer.capacity() + length) * 2);
            larger.put(this.buffer.array(), 0, this.buffer.position());
            this.buffer = larger;
        }
        return this.buffer;
    }

    private void writeHead(byte type, int tag) {
        if (tag < 15) {
            reserve(1).put((byte) ((tag << 4) | type));
        } else {
            reserve(2).put((byte) (240 | type));
            this.buffer.put((byte) tag);
        }
    }

    // Zero is written as type 12 with no value.
    public void writeTaggedByte(byte value, int tag) {
        if (value == 0) {
            writeHead((byte) 12, tag);
        } else {
            writeHead((byte) 0, tag);
            reserve(1).put(value);
        }
    }

    // The narrowest type that holds the value: byte, short (1) or int (2).
    public void writeInt(int value, int tag) {
        if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            writeTaggedByte((byte) value, tag);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeHead((byte) 1, tag);
            reserve(2).putShort((short) value);
        } else {
            writeHead((byte) 2, tag);
            reserve(4).putInt(value);
        }
    }

    public void writeLong(long value, int tag) {
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            writeInt((int) value, tag);
        } else {
            writeHead((byte) 3, tag);
            reserve(8).putLong(value);
        }
    }

    // The same write with the tag first, as app.monitor.ReportData calls it.
    public void writeLong(int tag, long value) {
        writeLong(value, tag);
    }

    // Type 6 with a one-byte length up to 255 bytes, else type 7 with a four-byte length.
    public void writeString(String value, int tag) {
        byte[] bytes;
        try {
            bytes = value.getBytes(this.charset);
        } catch (UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        if (bytes.length > 255) {
            writeHead((byte) 7, tag);
            reserve(4 + bytes.length).putInt(bytes.length);
        } else {
            writeHead((byte) 6, tag);
            reserve(1 + bytes.length).put((byte) bytes.length);
        }
        this.buffer.put(bytes);
    }

    // Type 13: a byte element header, the count as field 0, then the bytes.
    public void writeBytes(byte[] value, int tag) {
        writeHead((byte) 13, tag);
        writeHead((byte) 0, 0);
        writeInt(value.length, 0);
        reserve(value.length).put(value);
    }

    // Type 8: the count as field 0, then each key as field 0 and its value as field 1.
    public void writeMap(Map value, int tag) {
        writeHead((byte) 8, tag);
        writeInt(value.size(), 0);
        for (Iterator it = value.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            writeObject(entry.getKey(), 0);
            writeObject(entry.getValue(), 1);
        }
    }

    // Type 9: the count as field 0, then each element as field 0.
    public void writeList(int tag, Collection value) {
        writeHead((byte) 9, tag);
        writeInt(value.size(), 0);
        for (Iterator it = value.iterator(); it.hasNext(); ) {
            writeObject(it.next(), 0);
        }
    }

    private void writeObject(Object value, int tag) {
        if (value instanceof Byte) {
            writeTaggedByte((Byte) value, tag);
        } else if (value instanceof Boolean) {
            writeTaggedByte((byte) ((Boolean) value ? 1 : 0), tag);
        } else if (value instanceof Short || value instanceof Integer) {
            writeInt(((Number) value).intValue(), tag);
        } else if (value instanceof Long) {
            writeLong((Long) value, tag);
        } else if (value instanceof Float) {
            writeHead((byte) 4, tag);
            reserve(4).putFloat((Float) value);
        } else if (value instanceof Double) {
            writeHead((byte) 5, tag);
            reserve(8).putDouble((Double) value);
        } else if (value instanceof String) {
            writeString((String) value, tag);
        } else if (value instanceof Map) {
            writeMap((Map) value, tag);
        } else if (value instanceof List) {
            writeList(tag, (List) value);
        } else if (value instanceof byte[]) {
            writeBytes((byte[]) value, tag);
        } else {
            throw new IllegalArgumentException("write object error: unsupport type. " + (value == null ? null : value.getClass()));
        }
    }
}
