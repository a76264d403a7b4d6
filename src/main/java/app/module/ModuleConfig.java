package app.module;

import app.monitor.MonitorItem;

/**
 * A module's config as its reports read it: sampling holds its sample ratio.
 */
public final class ModuleConfig {
    public final MonitorItem sampling;

    public ModuleConfig(MonitorItem sampling) {
        this.sampling = sampling;
    }
}
