/*
 * Stand-in for Tencent IM's message element kinds (com.tencent.imsdk.TIMElemType). The served IM
 * AAR's classes need its Android-native library, so the IM classes the classroom uses are stand-ins.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}
