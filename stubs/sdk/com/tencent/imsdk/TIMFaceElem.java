/*
 * Stand-in for Tencent IM's face (emoji) element (com.tencent.imsdk.TIMFaceElem): an index and the
 * face's data bytes.
 */
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private int index;
    private byte[] data;

    public TIMFaceElem() {
        type = TIMElemType.Face;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
