package app.quirks;

import java.util.ArrayList;
import java.util.List;

/**
 * The quirks of this device, each an object of its quirk class; find gives the one of a class, or
 * null. No device quirk is known here, so the list is empty.
 */
public final class DeviceQuirks {
    public static final DeviceQuirks quirks = new DeviceQuirks(new ArrayList<>());

    private final List<Object> list;

    public DeviceQuirks(List<Object> list) {
        this.list = list;
    }

    public Object find(Class type) {
        for (Object quirk : this.list) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
