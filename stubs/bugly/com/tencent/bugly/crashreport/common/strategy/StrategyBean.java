package com.tencent.bugly.crashreport.common.strategy;

/**
 * Stands in for the Bugly SDK's StrategyBean (not served): the server's crash strategy; b is
 * whether Java crashes are reported.
 */
public class StrategyBean {
    public boolean b = true;
}
