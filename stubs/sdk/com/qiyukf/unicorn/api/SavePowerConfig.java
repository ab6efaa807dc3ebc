/*
 * Stand-in for the Qiyu customer-service SDK's power-saving settings (SavePowerConfig), which no registry serves: only the
 * members this app uses.
 */
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
