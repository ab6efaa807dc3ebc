/*
 * Stand-in for the Qiyu customer-service SDK's look settings (UICustomization), which no registry serves: only the
 * members this app uses.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int titleBarStyle;
}
