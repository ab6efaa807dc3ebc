/*
 * Stand-in for Tencent IM v2's group manager (com.tencent.imsdk.v2.V2TIMGroupManager): lists the
 * members of a classroom group in the order they joined it (the first is the one who opened it).
 */
package com.tencent.imsdk.v2;

import com.tencent.tic.core.TICManager;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;

    /** filter 1 lists the owner only; any other value lists every member. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        // nextSeq is ignored: every member comes in one result, whereas the library fetches them
        // from its server in pages.
        List<String> members = TICManager.membersOf(groupID);
        if (members.isEmpty()) {
            callback.onError(10010, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String m : filter == V2TIM_GROUP_MEMBER_FILTER_OWNER ? members.subList(0, 1) : members) {
            list.add(new V2TIMGroupMemberFullInfo(m));
        }
        callback.onSuccess(new V2TIMGroupMemberInfoResult(list));
    }
}
