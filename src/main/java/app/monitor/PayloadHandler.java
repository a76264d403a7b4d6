package app.monitor;

import android.util.SparseArray;

/**
 * Written by r1 with only what MonitorUtils calls (r6 owns this class; merge by union): the
 * property handlers by property id, value handlers in extra and text handlers in value.
 */
public final class PayloadHandler {
    private static final PayloadHandler instance = new PayloadHandler();

    public Object extra = new SparseArray<PropertyValueHandler>();
    public Object value = new SparseArray<PropertyStringHandler>();

    public static PayloadHandler getInstance() {
        return instance;
    }
}
