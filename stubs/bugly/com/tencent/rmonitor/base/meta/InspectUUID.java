package com.tencent.rmonitor.base.meta;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Stands in for the RMonitor SDK's InspectUUID (not served): the identity of an object watched for
 * a leak: a weak reference to it (so the watch does not keep it alive), a fresh uuid and its class
 * name.
 */
public class InspectUUID {
    public final WeakReference<Object> weakObj;
    public final String uuid;
    public final String className;

    public InspectUUID(Object object) {
        weakObj = new WeakReference<>(object);
        uuid = UUID.randomUUID().toString();
        className = object.getClass().getName();
    }

    @Override
    public String toString() {
        return className + "@" + uuid;
    }
}
