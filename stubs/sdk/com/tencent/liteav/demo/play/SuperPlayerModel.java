/*
 * Stand-in for SuperPlayer's play request (com.tencent.liteav.demo.play), which no registry serves:
 * either a cloud video id or a plain URL, with a title.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public int appId;
    public SuperPlayerVideoId videoId;
    public String title = "";
    public String url = "";
}
