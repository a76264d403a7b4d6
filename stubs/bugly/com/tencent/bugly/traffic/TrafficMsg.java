package com.tencent.bugly.traffic;

/**
 * Stands in for the Bugly SDK's TrafficMsg (not served): one host's traffic as the SDK collects
 * it; how it was collected ("auto" or "custom"), the foreground and network flags, bytes received
 * and sent. The copy constructor takes every field.
 */
public class TrafficMsg {
    public String mCollectType = "";
    public String mHost = "";
    public int mFore;
    public int mNet;
    public long mRx;
    public long mTx;

    public TrafficMsg() {
    }

    public TrafficMsg(TrafficMsg other) {
        mCollectType = other.mCollectType;
        mHost = other.mHost;
        mFore = other.mFore;
        mNet = other.mNet;
        mRx = other.mRx;
        mTx = other.mTx;
    }
}
