/*
 * Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig), which no
 * registry serves: only the call this app makes. It keeps the WeChat keys it is given.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
