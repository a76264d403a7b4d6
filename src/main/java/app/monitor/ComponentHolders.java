package app.monitor;

import app.holder.ComponentHolder;

public abstract class ComponentHolders {
    /**
     * The holder shared by every MonitorCore.
     */
    public static final ComponentHolder shared = new ComponentHolder();
}
