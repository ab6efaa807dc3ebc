/*
 * Bundles a sender name and a time string with the TIMMessage they label. IMMessageAdapter uses
 * the sender to choose row styling and the message elements to fill the row body.
 */
package com.tencent.tic.demo;

import com.tencent.imsdk.TIMMessage;

public class SenderTimMessage {
    public String sender;
    /**
     * Shown as-is after the sender; nothing here formats it.
     */
    public String time;
    public TIMMessage timMessage;

    public SenderTimMessage(String sender, String time, TIMMessage timMessage) {
        this.sender = sender;
        this.time = time;
        this.timMessage = timMessage;
    }

    public String getSender() {
        return sender;
    }

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getTime() {
        return time;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
