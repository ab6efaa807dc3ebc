package com.tencent.tic.demo;

/**
 * Holds the IM SDKAppID; the field is non-final, so it can be reassigned.
 */
public class Constants {

    // IM SDKAppID
    public static int APPID = 0;
}
