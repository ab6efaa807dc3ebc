/*
 * Stand-in for SuperPlayer's video id (com.tencent.liteav.demo.play), which no registry serves: a
 * cloud file id with its play signature.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerVideoId {
    public String fileId;
    public String pSign;
}
