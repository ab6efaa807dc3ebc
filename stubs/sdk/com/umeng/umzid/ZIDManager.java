/*
 * Stand-in for Umeng's asms library (com.umeng.umzid.ZIDManager), which no registry here serves: Umeng's
 * common SDK only looks this class up before it goes on with its set-up. It reaches no ZID server, so
 * the device has no ZID.
 */
package com.umeng.umzid;

public class ZIDManager {
}
