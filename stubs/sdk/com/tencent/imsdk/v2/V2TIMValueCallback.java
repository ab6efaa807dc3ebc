/*
 * Stand-in for Tencent IM v2's result callback (com.tencent.imsdk.v2.V2TIMValueCallback).
 */
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
