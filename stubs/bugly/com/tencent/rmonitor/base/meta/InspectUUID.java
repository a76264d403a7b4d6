package com.tencent.rmonitor.base.meta;

/**
 * Stands in for RMonitor's InspectUUID (the RMonitor SDK is not served): the identity of one
 * object watched for a leak. None of its members is called.
 */
public class InspectUUID {
}
