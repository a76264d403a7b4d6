/*
 * Value object describing one looper's parameters together with the id and name of its thread.
 * Equality, hashing and the readable form all cover the three fields. The fields are final, so an
 * instance's hash stays fixed once it is built.
 */
package app.monitor.meta;

import kotlin.jvm.internal.Intrinsics;
import app.util.ViewIdGenerator;

import org.json.JSONObject;

public final class LooperMeta extends com.tencent.rmonitor.base.meta.MonitorMeta {
    public final org.json.JSONObject looperParams;
    public final String threadId;
    public final String threadName;

    public LooperMeta(String threadId, String threadName, JSONObject looperParams) {
        this.looperParams = looperParams;
        this.threadId = threadId;
        this.threadName = threadName;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof LooperMeta) {
                LooperMeta meta = (LooperMeta)other;
                org.json.JSONObject params = this.looperParams;
                org.json.JSONObject otherParams = meta.looperParams;
                // JSONObject does not override equals, so the params match only when both fields
                // hold the same object or both are null.
                if (Intrinsics.areEqual(params, otherParams) && Intrinsics.areEqual(this.threadId, meta.threadId) && Intrinsics.areEqual(this.threadName, meta.threadName)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        org.json.JSONObject params = this.looperParams;
        int nameHash = 0;
        int result;
        if (params != null) {
            // This is an identity-based hash, since JSONObject does not override hashCode, which
            // matches how equals compares the params.
            result = params.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        String text = this.threadId;
        int idHash;
        if (text != null) {
            idHash = text.hashCode();
        } else {
            idHash = 0;
        }

        // The fields combine as ((params*31 + id)*31 + name), with nulls as 0. For example, params
        // null, id "1" (hash 49) and name null give 49*31 = 1519.
        result = (result + idHash) * 31;
        text = this.threadName;
        if (text != null) {
            nameHash = text.hashCode();
        }

        return nameHash + result;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LooperMeta(looperParams=");
        builder.append(this.looperParams);
        builder.append(", threadId=");
        builder.append(this.threadId);
        builder.append(", threadName=");
        return ViewIdGenerator.concat(this.threadName, ")", builder);
    }
}
