/*
 * Record that writes its eight fields to tags 0 through 7 of a JceWriter and reads them back from
 * a TaggedDispatcher using the same tags.
 */
package app.monitor;

import app.dispatch2.TaggedDispatcher;

import java.util.HashMap;
import java.util.Map;

public final class SerializableRecord extends BaseStruct {
    
    /**
     * Template passed to readObject when reading the extras map at tag 5; the static block gives
     * it one String key and one String value.
     */
    public static final HashMap defaultMap = new HashMap();
    
    public long timestamp = 0;
    public byte type = 0;
    public String name = "";
    public String title = "";
    public String tag = "";
    public Map extras = null;
    public String key = "";
    public boolean enabled = true;

    static {
        defaultMap.put("", "");
    }

    @Override
    public final void writeTo(JceWriter writer) {
        // Tags 0, 1 and 7 are always written, while the strings and the map are written only when
        // non-null, so null fields leave their tags out.
        writer.writeLong(timestamp, 0);
        writer.writeTaggedByte(type, 1);
        String s = name;
        if (s != null) writer.writeString(s, 2);
        s = title;
        if (s != null) writer.writeString(s, 3);
        s = tag;
        if (s != null) writer.writeString(s, 4);
        Map map = extras;
        if (map != null) writer.writeMap(map, 5);
        s = key;
        if (s != null) writer.writeString(s, 6);
        writer.writeTaggedByte((byte) (enabled ? 1 : 0), 7);
    }

    @Override
    public final void readFrom(TaggedDispatcher dispatcher) {
        // Only timestamp and type are read as required; the other tags are read as optional.
        timestamp = dispatcher.readLong(0, timestamp, true);
        type = dispatcher.readByte(type, 1, true);
        name = dispatcher.readString(2, false);
        title = dispatcher.readString(3, false);
        tag = dispatcher.readString(4, false);
        extras = (Map) dispatcher.readObject(5, defaultMap, false);
        key = dispatcher.readString(6, false);
        // A missing tag 7 reads as 0, so enabled becomes false even though the field starts as
        // true.
        enabled = dispatcher.readByte((byte) 0, 7, false) != 0;
    }
}
