/*
 * Stand-in for Umeng push's registration callback (com.umeng.message.IUmengRegisterCallback): the
 * device token PushAgent.register hands on.
 */
package com.umeng.message;

/**
 * Lacks the onFailure(String, String) callback that Umeng's interface declares.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);
}
