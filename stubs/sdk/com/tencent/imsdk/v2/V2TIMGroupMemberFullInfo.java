/*
 * Stand-in for Tencent IM v2's group member (com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo).
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo {
    private final String userID;

    public V2TIMGroupMemberFullInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
