/*
 * Stand-in for Tencent IM v2's entry point (com.tencent.imsdk.v2.V2TIMManager): only the group
 * manager, whose groups are the classrooms joined through the TIC stand-in in this process.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }
}
