/*
 * Carries one tagged record of a type byte, a name, a value, an item list and an extras map.
 * writeTo always writes tag 0 and writes tags 1 to 4 only for non-null fields. readFrom reads the
 * same tags back and treats only tag 0 as required. The static default collections are built once
 * and handed to readObject as samples of the list and map shapes.
 */
package app.monitor;

import app.dispatch2.TaggedDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReportData2 extends BaseStruct implements Cloneable{
    public static ArrayList defaultItems;
    public static HashMap defaultExtras;
    public byte type;
    public String name;
    public String value;
    public ArrayList items;
    public Map extras;

    @Override
    public final void describe(int level, StringBuilder output) {
	}

    @Override
    public final void writeTo(JceWriter output) {
        output.writeTaggedByte(type, 0);
        if (name != null) {
            output.writeString(name, 1);
        }
        if (value != null) {
            output.writeString(value, 2);
        }
        if (items != null) {
            output.writeList(3, items);
        }
        if (extras != null) {
            output.writeMap(extras, 4);
        }
    }

    @Override
    public final void readFrom(TaggedDispatcher input) {
        type = input.readByte(type, 0, true);
        name = input.readString(1, false);
        value = input.readString(2, false);
        // Created on first read and shared by every instance afterwards. It is passed to
        // readObject as a sample list holding one SerializableRecord.
        if (defaultItems == null) {
            defaultItems = new ArrayList();
            SerializableRecord item = new SerializableRecord();
            defaultItems.add(item);
        }

        items = ((ArrayList) input.readObject(3, defaultItems, false));
        // Built the same way: a single-entry sample map of strings, reused on every later read.
        if (defaultExtras == null) {
            defaultExtras = new HashMap();
            defaultExtras.put("", "");
        }

        extras = ((Map) input.readObject(4, defaultExtras, false));
    }
}
