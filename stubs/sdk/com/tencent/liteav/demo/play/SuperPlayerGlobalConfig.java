/*
 * Stand-in for the settings of Tencent's SuperPlayer module (com.tencent.liteav.demo.play), which no
 * registry serves: the fields this app sets.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static SuperPlayerGlobalConfig sInstance;

    public boolean enableFloatWindow = true;
    public int maxCacheItem;
    public boolean enableHWAcceleration;
    public int renderMode;

    public static synchronized SuperPlayerGlobalConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SuperPlayerGlobalConfig();
        }
        return sInstance;
    }
}
