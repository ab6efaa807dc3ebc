/*
 * Stand-in for Tencent's TIC classroom SDK (com.tencent.tic.core.TICManager), which joins IM, TRTC
 * and the whiteboard hosts; none of them can run on a JVM. Here a classroom is a group of the
 * TICManager instances in this process that joined it: login always succeeds, joining adds the
 * user to the group (the first to join owns it), group messages reach every other member's
 * TICMessageListener on the main thread, joins and quits reach their TICEventListener, and the
 * group keeps its text history. getInstance() is the app's own user; a second instance is another
 * participant, such as the teacher.
 */
package com.tencent.tic.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TICManager {
    private static final TICManager INSTANCE = new TICManager();
    private static final Map<String, List<TICManager>> ROOMS = new HashMap<>();
    private static final Map<String, List<TIMMessage>> HISTORY = new HashMap<>();
    private static final List<TICManager> LOGGED_IN = new ArrayList<>();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<TICMessageListener> mMessageListeners = new ArrayList<>();
    private final List<TICEventListener> mEventListeners = new ArrayList<>();
    private Context mContext;
    private String mUserId;
    private String mRoom;
    private TEduBoardController mBoard;
    private TRTCCloud mTrtc;

    public static TICManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context, int appId) {
        mContext = context.getApplicationContext();
        return 0;
    }

    /**
     * userSig is never checked and the callback runs at once, unlike TIC, whose IM login verifies
     * the signature with the server.
     */
    public void login(String userId, String userSig, TICCallback callback) {
        mUserId = userId;
        synchronized (LOGGED_IN) {
            if (!LOGGED_IN.contains(this)) LOGGED_IN.add(this);
        }
        if (mContext != null) mBoard = new TEduBoardController(mContext);
        mTrtc = new TRTCCloud();
        callback.onSuccess(null);
    }

    public TEduBoardController getBoardController() {
        return mBoard;
    }

    public TRTCCloud getTRTCClound() {
        return mTrtc;
    }

    public void addIMMessageListener(TICMessageListener listener) {
        mMessageListeners.add(listener);
    }

    public void removeIMMessageListener(TICMessageListener listener) {
        mMessageListeners.remove(listener);
    }

    public void addEventListener(TICEventListener listener) {
        mEventListeners.add(listener);
    }

    public void removeEventListener(TICEventListener listener) {
        mEventListeners.remove(listener);
    }

    /** The members of a classroom in the order they joined. */
    public static List<String> membersOf(String classId) {
        List<String> ids = new ArrayList<>();
        synchronized (ROOMS) {
            List<TICManager> room = ROOMS.get(classId);
            if (room != null) for (TICManager m : room) ids.add(m.mUserId);
        }
        return ids;
    }

    public void joinClassroom(TICClassroomOption option, TICCallback callback) {
        if (mUserId == null) {
            callback.onError("TIC", 10015, "not logged in");
            return;
        }
        // Any class ID can be joined, since the first join makes the room, unlike TIC, where the
        // classroom must be created before anyone joins.
        String room = String.valueOf(option.classId);
        for (TICManager other : join(room)) other.memberEvent(mUserId, true);
        mRoom = room;
        if (option.boardCallback != null && mBoard != null) {
            // Both board callbacks run at once, before the join callback, whereas the real
            // whiteboard reports them later, once it has loaded and synced.
            option.boardCallback.onTEBInit();
            option.boardCallback.onTEBHistroyDataSyncCompleted();
        }
        callback.onSuccess(null);
    }

    /** Adds this member to the room and returns the others already there. */
    private List<TICManager> join(String room) {
        synchronized (ROOMS) {
            List<TICManager> members = ROOMS.get(room);
            if (members == null) ROOMS.put(room, members = new ArrayList<>());
            List<TICManager> others = new ArrayList<>(members);
            if (!members.contains(this)) members.add(this);
            others.remove(this);
            return others;
        }
    }

    /**
     * clearBoard is ignored, unlike TIC, where true clears the whiteboard's data on leaving.
     */
    public void quitClassroom(boolean clearBoard, TICCallback callback) {
        String room = mRoom;
        mRoom = null;
        if (room != null) {
            for (TICManager other : others(room, true)) other.memberEvent(mUserId, false);
        }
        if (callback != null) callback.onSuccess(null);
    }

    private List<TICManager> others(String room, boolean leave) {
        synchronized (ROOMS) {
            List<TICManager> members = ROOMS.get(room);
            if (members == null) return Collections.emptyList();
            if (leave) members.remove(this);
            List<TICManager> others = new ArrayList<>(members);
            others.remove(this);
            return others;
        }
    }

    private void memberEvent(String userId, boolean joined) {
        post(() -> {
            for (TICEventListener l : new ArrayList<>(mEventListeners)) {
                if (joined) l.onTICMemberJoin(Collections.singletonList(userId));
                else l.onTICMemberQuit(Collections.singletonList(userId));
            }
        });
    }

    public void sendGroupTextMessage(String text, TICCallback callback) {
        sendGroupText(text, callback);
    }

    public void sendGroupTextFaceMessage(String content, TICCallback callback) {
        sendGroupText(content, callback);
    }

    private void sendGroupText(String text, TICCallback callback) {
        if (mRoom == null) {
            callback.onError("IM", 10007, "not in a classroom");
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        message.setSender(mUserId);
        synchronized (HISTORY) {
            List<TIMMessage> history = HISTORY.get(mRoom);
            if (history == null) HISTORY.put(mRoom, history = new ArrayList<>());
            history.add(message);
        }
        String sender = mUserId;
        for (TICManager other : others(mRoom, false)) {
            other.post(() -> {
                for (TICMessageListener l : new ArrayList<>(other.mMessageListeners)) {
                    l.onTICRecvGroupTextMessage(sender, text, message.timestamp());
                }
            });
        }
        callback.onSuccess(message);
    }

    public void sendGroupCustomMessage(byte[] data, TICCallback callback) {
        if (mRoom == null) {
            if (callback != null) callback.onError("IM", 10007, "not in a classroom");
            return;
        }
        String sender = mUserId;
        long time = System.currentTimeMillis() / 1000;
        for (TICManager other : others(mRoom, false)) {
            other.post(() -> {
                for (TICMessageListener l : new ArrayList<>(other.mMessageListeners)) {
                    l.onTICRecvGroupCustomMessage(sender, data, time);
                }
            });
        }
        if (callback != null) callback.onSuccess(null);
    }

    public void sendCustomMessage(String userId, byte[] data, TICCallback callback) {
        String sender = mUserId;
        List<TICManager> targets = new ArrayList<>();
        synchronized (LOGGED_IN) {
            // Only managers logged in within this process are found, so any other user ID fails,
            // unlike TIC, which sends through the IM server.
            for (TICManager m : LOGGED_IN) if (userId.equals(m.mUserId)) targets.add(m);
        }
        if (targets.isEmpty()) {
            callback.onError("IM", 20003, "user not online");
            return;
        }
        for (TICManager other : targets) {
            other.post(() -> {
                for (TICMessageListener l : new ArrayList<>(other.mMessageListeners)) {
                    l.onTICRecvCustomMessage(sender, data);
                }
            });
        }
        callback.onSuccess(null);
    }

    /** The classroom's last count text messages, newest first. */
    public void getGroupTextMessage(int count, TICCallback callback) {
        List<TIMMessage> list = new ArrayList<>();
        synchronized (HISTORY) {
            List<TIMMessage> history = mRoom == null ? null : HISTORY.get(mRoom);
            if (history != null) list.addAll(history.subList(Math.max(0, history.size() - count), history.size()));
        }
        Collections.reverse(list);
        callback.onSuccess(list);
    }

    private void post(Runnable r) {
        mMain.post(r);
    }

    public interface TICCallback {
        void onSuccess(Object data);

        void onError(String module, int errCode, String errMsg);
    }

    public interface TICMessageListener {
        void onTICRecvTextMessage(String fromUserId, String text);

        void onTICRecvCustomMessage(String fromUserId, byte[] data);

        void onTICRecvGroupTextMessage(String fromUserId, String text, long timestamp);

        void onTICRecvGroupCustomMessage(String fromUserId, byte[] data, long timestamp);

        void onTICRecvMessage(TIMMessage message);
    }

    public interface TICEventListener {
        void onTICMemberJoin(List<String> userList);

        void onTICMemberQuit(List<String> userList);

        void onTICUserVideoAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICVideoDisconnect(int errCode, String errMsg);

        void onTICClassroomDestroy();

        void onTICSendOfflineRecordInfo(int code, String desc);

        void onTICForceOffline();
    }
}
