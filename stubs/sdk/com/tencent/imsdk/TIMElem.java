/*
 * Stand-in for Tencent IM's message element (com.tencent.imsdk.TIMElem): one part of a message.
 */
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
