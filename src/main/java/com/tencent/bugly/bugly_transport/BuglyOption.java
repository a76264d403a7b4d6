package com.tencent.bugly.bugly_transport;

/**
 * Handed to the native transport library, which reads its fields; no Java code reads or sets one.
 */
public class BuglyOption
{
}
