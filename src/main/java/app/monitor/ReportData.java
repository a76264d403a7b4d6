/*
 * A report record serialized as numbered tagged fields. writeTo emits kind and code at tags 0 and
 * 1 and the other fields at tags 2 to 7, skipping any that are null. readFrom reads the same tags
 * back, so the tag numbers in the two methods must stay paired, or a round trip puts values into
 * the wrong fields.
 */
package app.monitor;

import app.dispatch2.TaggedDispatcher;

import java.util.HashMap;
import java.util.Map;

public final class ReportData extends BaseStruct {
    /**
     * Given to readObject as the default for tag 7; its single entry is added once in the static
     * block.
     */
    public static final HashMap defaultMap = new HashMap<>();
    public Map extraInfo;
    public byte kind;
    public byte[] payload;
    public String processName;
    public int code;
    public long timestamp;
    public String versionName;
    public String tag;

    static {
        defaultMap.put("", "");
    }

    @Override
    public final void writeTo(JceWriter payloadHandler) {
        // The primitives kind, code and timestamp are always written, while payload, tag,
        // processName, versionName and extraInfo appear only when non-null.
        payloadHandler.writeTaggedByte(this.kind, 0);
        payloadHandler.writeInt(this.code, 1);
        if (this.payload != null) {
            payloadHandler.writeBytes(this.payload, 2);
        }
        if (this.tag != null) {
            payloadHandler.writeString(this.tag, 3);
        }
        payloadHandler.writeLong(this.timestamp, 4);
        if (this.processName != null) {
            payloadHandler.writeString(this.processName, 5);
        }
        if (this.versionName != null) {
            payloadHandler.writeString(this.versionName, 6);
        }
        if (this.extraInfo != null) {
            payloadHandler.writeMap(this.extraInfo, 7);
        }
    }

    @Override
    public final void readFrom(TaggedDispatcher dispatcher) {
        // Only tags 0 and 1 are read as required; the current field values act as defaults for
        // kind, code and timestamp, and absent optional tags leave the other fields as readFrom
        // returns them.
        this.kind = dispatcher.readByte(this.kind, 0, true);
        this.code = dispatcher.readInt(this.code, 1, true);
        this.payload = dispatcher.readBytes(2, false);
        this.tag = dispatcher.readString(3, false);
        this.timestamp = dispatcher.readLong(4, this.timestamp, false);
        this.processName = dispatcher.readString(5, false);
        this.versionName = dispatcher.readString(6, false);
        this.extraInfo = (Map) dispatcher.readObject(7, ReportData.defaultMap, false);
    }
}
