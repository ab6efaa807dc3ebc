/*
 * Stand-in for Tencent's interactive whiteboard (com.tencent.teduboard), a web-rendered host that
 * cannot run here: its render view is a plain blank view; nothing is drawn or synced.
 * The callback interface lists what the classroom implements.
 */
package com.tencent.teduboard;

import android.content.Context;
import android.view.View;

import java.util.List;

public class TEduBoardController {
    private final View mRenderView;

    public TEduBoardController(Context context) {
        mRenderView = new View(context);
    }

    public View getBoardRenderView() {
        return mRenderView;
    }

    /**
     * Ignored here, unlike the whiteboard SDK, where it turns drawing on the board on or off.
     */
    public void setDrawEnable(boolean enable) {
    }

    /** Asks for an uploaded file's info: no file is ever uploaded here. */
    public void getFileInfo(String fileId) {
    }

    public static class TEduBoardColor {
        public int red, green, blue, alpha;

        public TEduBoardColor(int red, int green, int blue, int alpha) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.alpha = alpha;
        }
    }

    public static class TEduBoardInitParam {
        public TEduBoardColor brushColor;
        public float smoothLevel;
    }

    public static class TEduBoardTranscodeFileResult {
    }

    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);
        void onTEBWarning(int code, String msg);
        void onTEBInit();
        void onTEBHistroyDataSyncCompleted();
        void onTEBSyncData(String data);
        void onTEBUndoStatusChanged(boolean canUndo);
        void onTEBRedoStatusChanged(boolean canRedo);
        void onTEBImageStatusChanged(String boardId, String url, int status);
        void onTEBSetBackgroundImage(String url);
        void onTEBAddImageElement(String url);
        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);
        void onTEBAddBoard(List<String> boardList, String fileId);
        void onTEBDeleteBoard(List<String> boardList, String fileId);
        void onTEBGotoBoard(String boardId, String fileId);
        void onTEBGotoStep(int currentStep, int totalStep);
        void onTEBRectSelected();
        void onTEBRefresh();
        void onTEBDeleteFile(String fileId);
        void onTEBSwitchFile(String fileId);
        void onTEBAddTranscodeFile(String fileId);
        void onTEBAddImagesFile(String fileId);
        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);
        void onTEBSnapshot(String path, int code, String msg);
        void onTEBH5FileStatusChanged(String fileId, int status);
        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);
        void onTEBFileUploadStatus(String path, int status, int code, String statusMsg);
        void onTEBFileTranscodeProgress(String file, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);
    }
}
