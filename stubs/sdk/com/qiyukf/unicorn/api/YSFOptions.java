/*
 * Stand-in for the Qiyu customer-service SDK's options (com.qiyukf.unicorn.api.YSFOptions), which no registry serves: only the
 * members this app uses.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
