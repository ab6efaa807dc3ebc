/*
 * Stand-in for Tencent IM's message (com.tencent.imsdk.TIMMessage): its elements, sender and time
 * (seconds), kept in memory.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private long timestamp = System.currentTimeMillis() / 1000;

    /** 0 when the element was added; 1 for a missing one. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public boolean setSender(String sender) {
        this.sender = sender;
        return true;
    }

    public long timestamp() {
        return timestamp;
    }
}
