/*
 * Pairs a name with a message text in two public String fields, set through the constructor and
 * changeable afterwards; neither value is checked for null.
 */
package com.tencent.tic.demo;

public class IMMessageInfo {
    public String im_name;
    public String im_Message;

    public IMMessageInfo(String im_name, String im_Message) {
        this.im_name = im_name;
        this.im_Message = im_Message;
    }

    public String getIm_Message() {
        return im_Message;
    }

    public String getIm_name() {

        return im_name;
    }

    public void setIm_Message(String im_Message) {
        this.im_Message = im_Message;
    }

    public void setIm_name(String im_name) {

        this.im_name = im_name;
    }
}
