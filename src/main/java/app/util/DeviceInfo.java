/*
 * Gathers device facts for the app. OS name and version, model, display size and density, and SIM
 * country are read once in the constructor. MAC address, IP address, app code and device ID are
 * fetched on first use from other utilities and kept in public fields, while network type is read
 * again on every call. The constructor swallows any exception, so a failure leaves the fields
 * after the failing step at null or 0.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息类
 */
public class DeviceInfo {

    public String osName;
    public String osVersion;
    
    public String model;

    public int screenWidth;
    
    public int screenHeight;
    
    public int networkType;

    public int densityDpi;

    // sim card country code
    public String simCountryIso;

    public int cachedCode;

    public String cachedIpAddress;

    public String cachedMacAddress;
    
    public String cachedDeviceId;
    
    public DeviceInfo(Context context) {
        try {
            osName = "Android";
            osVersion = Build.VERSION.RELEASE;
            model = Build.MODEL;
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            densityDpi = context.getResources().getDisplayMetrics().densityDpi;

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Upper-cased, e.g. "us" becomes "US"; empty when there is no telephony service or no
            // SIM country.
            simCountryIso = (tm != null && tm.getSimCountryIso() != null ? tm.getSimCountryIso().toUpperCase() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getSimCountryIso() {
        return simCountryIso;
    }


    public int getDensityDpi() {
        return densityDpi;
    }


    public String getMacAddress() {
        // Fetched again on each call for as long as StringUtils.isEmpty judges the cached value
        // empty.
        if (StringUtils.isEmpty(cachedMacAddress)) {
            cachedMacAddress = MacUtils.getMacAddress();
        }
        return cachedMacAddress;
    }


    public String getIpAddress() {
        if (StringUtils.isEmpty(cachedIpAddress)) {
            cachedIpAddress = NetworkUtils.getIpAddress();
        }
        return cachedIpAddress;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 获取系统的OS
     *
     * @return OS名称
     */
    public String getOsName() {
        return osName;
    }

    /**
     * 获取系统版本号
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 获取网络类型
     */
    public int getNetworkType() {
        // Not cached: the field is overwritten with the current value on each call.
        this.networkType = NetworkUtils.getNetworkType();
        return networkType;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getCachedCode() {
        // 0 marks "not fetched", so a code of 0 from AppInfoUtils is requested again on every
        // call.
        if (cachedCode == 0) {
            cachedCode = AppInfoUtils.getCode();
        }
        return cachedCode;
    }

    public String getCachedDeviceId() {
        // Same lazy rule as the MAC and IP getters: an empty cached id triggers a new lookup.
        if (StringUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = AppInfoUtils.getDeviceId();
        }
        return cachedDeviceId;
    }
}
