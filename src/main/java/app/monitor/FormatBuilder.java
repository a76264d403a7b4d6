package app.monitor;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Two roles. Built on a messenger (kind 14) it is a method channel of that name, whose codec the
 * channel's reply encodes with. getInstance gives the process-wide registry of the metric types
 * whose monitors run: a monitor adds its type when it starts and removes it when it stops.
 */
public final class FormatBuilder {
    public static volatile FormatBuilder instance;
    public final int kind;
    public final String name;
    public final Object codec;
    public final MethodChannel channel;
    public final Set<MetricInfo> metrics = Collections.synchronizedSet(new HashSet<>());

    // taskQueue is not used: handlers run on the messenger's thread.
    public FormatBuilder(BinaryMessenger messenger, String name, Object codec, Object taskQueue, int kind) {
        this.kind = kind;
        this.name = name;
        this.codec = codec;
        this.channel = new MethodChannel(messenger, name);
    }

    private FormatBuilder() {
        this.kind = 0;
        this.name = null;
        this.codec = null;
        this.channel = null;
    }

    public static FormatBuilder getInstance() {
        if (instance == null) {
            synchronized (FormatBuilder.class) {
                if (instance == null) {
                    instance = new FormatBuilder();
                }
            }
        }
        return instance;
    }

    public void setHandler(MethodChannel.MethodCallHandler handler) {
        channel.setMethodCallHandler(handler);
    }

    public void addMetric(MetricInfo metric) {
        metrics.add(metric);
    }

    public void removeMetric(MetricInfo metric) {
        metrics.remove(metric);
    }
}
