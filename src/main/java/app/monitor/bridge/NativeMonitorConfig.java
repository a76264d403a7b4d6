/*
 * Immutable value holding the settings that MonitorPlugin parses from the channel arguments and
 * that initBugly reads. Equality and hashCode cover all nine fields, and toString prints each of
 * them, including the app key, in the order they are declared.
 */
package app.monitor.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class NativeMonitorConfig {

    public final String nativeAppId;
    public final String nativeAppKey;
    public final String appVersion;
    public final String buildNumber;
    public final String appChannel;
    public final String deviceId;
    public final String deviceModel;
    public final String userId;
    public final boolean debugMode;

    /**
     * MonitorPlugin always passes non-null strings, putting "" in place of any missing value.
     * hashCode relies on nativeAppId not being null.
     */
    public NativeMonitorConfig(String nativeAppId, String nativeAppKey, String appVersion, String buildNumber, String appChannel, String deviceId, String deviceModel, String userId, boolean debugMode) {
        this.nativeAppId = nativeAppId;
        this.nativeAppKey = nativeAppKey;
        this.appVersion = appVersion;
        this.buildNumber = buildNumber;
        this.appChannel = appChannel;
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.userId = userId;
        this.debugMode = debugMode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof NativeMonitorConfig)) {
                return false;
            }
            NativeMonitorConfig nativeMonitorConfig = (NativeMonitorConfig) obj;
            if (!Intrinsics.areEqual(this.nativeAppId, nativeMonitorConfig.nativeAppId) || !Intrinsics.areEqual(this.nativeAppKey, nativeMonitorConfig.nativeAppKey) || !Intrinsics.areEqual(this.appVersion, nativeMonitorConfig.appVersion) || !Intrinsics.areEqual(this.buildNumber, nativeMonitorConfig.buildNumber) || !Intrinsics.areEqual(this.appChannel, nativeMonitorConfig.appChannel) || !Intrinsics.areEqual(this.deviceId, nativeMonitorConfig.deviceId) || !Intrinsics.areEqual(this.deviceModel, nativeMonitorConfig.deviceModel) || !Intrinsics.areEqual(this.userId, nativeMonitorConfig.userId) || this.debugMode != nativeMonitorConfig.debugMode) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // nativeAppId's hash times 31 starts a chain of HashCodes.combine calls, one for each
        // remaining string field in the order they are declared. The debugMode hash is added at
        // the end, so two configs that differ only in debugMode hash differently.
        return Boolean.hashCode(this.debugMode) + HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(HashCodes.combine(this.nativeAppId.hashCode() * 31, 31, this.nativeAppKey), 31, this.appVersion), 31, this.buildNumber), 31, this.appChannel), 31, this.deviceId), 31, this.deviceModel), 31, this.userId);
    }

    @Override
    public final String toString() {
        // The printed label is NativeMonitorInitConfig, not the class name, so log searches must
        // use that label.
        StringBuilder sb = new StringBuilder("NativeMonitorInitConfig(nativeAppId=");
        sb.append(this.nativeAppId);
        sb.append(", nativeAppKey=");
        sb.append(this.nativeAppKey);
        sb.append(", appVersion=");
        sb.append(this.appVersion);
        sb.append(", buildNumber=");
        sb.append(this.buildNumber);
        sb.append(", appChannel=");
        sb.append(this.appChannel);
        sb.append(", deviceId=");
        sb.append(this.deviceId);
        sb.append(", deviceModel=");
        sb.append(this.deviceModel);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(", debugMode=");
        sb.append(this.debugMode);
        sb.append(')');
        return sb.toString();
    }
}
