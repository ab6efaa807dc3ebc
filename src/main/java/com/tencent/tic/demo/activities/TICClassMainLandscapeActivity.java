package com.tencent.tic.demo.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.tic.core.TICClassroomOption;
import com.tencent.tic.core.TICManager;
import com.tencent.tic.demo.AnswerEntity;
import com.tencent.tic.demo.CustomEntity;
import com.tencent.tic.demo.IMMessageAdapter;
import com.tencent.tic.demo.MemberDetail;
import com.tencent.tic.demo.PassticApi;
import com.tencent.tic.demo.R;
import com.tencent.tic.demo.SenderTimMessage;
import com.tencent.tic.emojiview.EmojiKeyboard;
import com.tencent.tic.emojiview.PaasTicFaceFragment;
import com.tencent.trtc.TRTCCloud;
import com.jalrenia.common.entity.NoWarpHttpModel;
import com.jalrenia.common.util.SignInDialogFragment;
import com.jalrenia.utils.BarUtils;
import com.jalrenia.utils.ScreenUtils;

import app.core.AppGlobals;
import app.network.ServiceFactory;
import app.util.CallUtils;
import app.util.DateUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.router.NavigationHelper;

import com.google.gson.Gson;

import app.rx.RxSchedulers;

import com.jalrenia.common.util.BottomDialog;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * Classroom screen: teacher video and board, group chat, member count, and class commands such as
 * sign-in, answers and muting sent as group custom messages. Opened via this route with user id,
 * sig, room id and title extras.
 */
@Route(path = "/passtic/ticmain")
public class TICClassMainLandscapeActivity extends BaseActvity implements View.OnClickListener, TICManager.TICMessageListener, TICManager.TICEventListener, CancelAdapt {

    public static final String TAG = "TICClassMainLandscape";

    public TRTCCloud       mTrtcCloud;                 // SDK
    public TICVideoRootView mTrtcRootView;             //渲染画面控件
    public TEduBoardController mBoard;                 // 互动白板控制器

    public ImageView mBack;
    public TextView mTitle;
    public TextView mTime;
    public TextView paastic_ac_ll_tv_group_members;
    public boolean             mEnableFrontCamera = true;  //是否开前置摄像头

    public boolean             mCanRedo = false;
    public boolean             mCanUndo = false;
    public boolean             mHistroyDataSyncCompleted = false;
    public ImageView paastic_ac_ll_img_left, paastic_ac_ll_img_right, img_switchover_trtc_board;
    public AlphaAnimation alphaAniShow, alphaAniHide;
    public TranslateAnimation translateAniShow, translateAniHide;

    public Timer mTimer;

    public TimerTask mTimerTask;

    public FrameLayout mBoardContainer;
    public boolean mOrientationPortrait = true;
    public LinearLayout includeToolbar;
    public View mStatusBar;
    public ConstraintLayout paastic_ac_im_ctl_content;
    public LinearLayout paastic_ac_ll_title;
    public LinearLayout et_message_ll;
    public Button btn_message_send;
    public EditText etMessageInput;
    public List<SenderTimMessage> messageInfoList;
    public RecyclerView paastic_ac_im_rv_message;
    public IMMessageAdapter imMessageAdapter;

    @Autowired(name = "passtic_user_id")
    public String mTICUserId;
    @Autowired(name = "passtic_user_sin")
    public String mTICUserSig;
    @Autowired(name = "passtic_room_id")
    public int mTICRoomId;
    @Autowired(name = "passtic_room_title")
    public String mTICRoomTitle;
    public LinearLayout paastic_ac_ll_group_members;
    public TextView paastic_ac_tv_switch_ppt_video;
    public int mGroupMembers;
    /**
     * Shared 24-hour formatter for chat times, for example "14:05:09".
     */
    public static final DateFormat DEFAULT_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public LinearLayout paastic_ac_content_ll;
    /**
     * 表情面板rootView,可以用来改变高度,显示和隐藏等
     */
    public LinearLayout passtic_ll_rootemoji;
    public PaasTicFaceFragment mFaceFragment;
    public ImageView mRose;
    public EmojiKeyboard emojiKeyboard;
    public MyBoardCallback mBoardCallback;
    public boolean textFaceFlag = true;
    //首次开启远端视频时不提示
    public boolean enableRenderView = false;

    /**
     * Fade in and fade out, 1 s each.
     */
    private void alphaAnimation() {
        alphaAniShow = new AlphaAnimation(0.0f, 1.0f);
        alphaAniShow.setDuration(1000);
        alphaAniHide = new AlphaAnimation(1.0f, 0.0f);
        alphaAniHide.setDuration(1000);
    }

    /**
     * Show slides in from one full own width to the right, and hide slides the same distance out.
     * Both take 1 s.
     */
    private void translateAnimation() {
        translateAniShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAniShow.setRepeatMode(Animation.REVERSE);
        translateAniShow.setDuration(1000);
        translateAniHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAniHide.setRepeatMode(Animation.REVERSE);
        translateAniHide.setDuration(1000);
    }

    public BottomDialog bottomDialog;

    /**
     * Shows the answer sheet for question_id with optionCount choices. Values outside 1 to 4 leave
     * button visibility as the layout defines it.
     */
    private void answerDialog(final String question_id, int optionCount) {

        View dialogView;

        if (ScreenUtils.isPortrait()) {
            dialogView = getLayoutInflater().inflate(R.layout.paastic_dialog_answer, null);
        } else {
            dialogView = getLayoutInflater().inflate(R.layout.paastic_dialog_answer_landscape, null);
        }

        // Kept in a field so a "question_end" message or onDestroy can dismiss it. A new question
        // closes the sheet of the one before and replaces the reference.
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
        bottomDialog = new BottomDialog(this, dialogView);

        bottomDialog.create().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        bottomDialog.show();

        // A single-element array lets the listener store the choice. It stays null if the user
        // submits without picking.
        final String[] selectRbText = new String[1];

        RadioGroup radioGroup = dialogView.findViewById(R.id.passtic_dialog_answer_rg);

        RadioButton radioButton1 = dialogView.findViewById(R.id.passtic_dialog_answer_rb1);
        RadioButton radioButton2 = dialogView.findViewById(R.id.passtic_dialog_answer_rb2);
        RadioButton radioButton3 = dialogView.findViewById(R.id.passtic_dialog_answer_rb3);
        RadioButton radioButton4 = dialogView.findViewById(R.id.passtic_dialog_answer_rb4);

        switch (optionCount) {
            case 1:
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.GONE);
                radioButton3.setVisibility(View.GONE);
                radioButton4.setVisibility(View.GONE);
                break;
            case 2:
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton3.setVisibility(View.GONE);
                radioButton4.setVisibility(View.GONE);
                break;
            case 3:
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton3.setVisibility(View.VISIBLE);
                radioButton4.setVisibility(View.GONE);
                break;
            case 4:
                radioButton1.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton3.setVisibility(View.VISIBLE);
                radioButton4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                selectRbText[0] = rb.getText().toString();
            }
        });

        AppCompatButton button = dialogView.findViewById(R.id.passtic_dialog_answer_btn);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before the request is sent; the result only arrives as a
                // toast.
                bottomDialog.dismiss();

                ServiceFactory.createCached(PassticApi.class)
                        .userAnswerByRoomId(String.valueOf(mRoomId), question_id, selectRbText[0])
                        .compose(RxSchedulers.handleResult())
                        .subscribe(new Observer<AnswerEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AnswerEntity entity) {
                                if (entity.isAnswer_result()) {
                                    ToastUtils.showShortResource(R.string.paastic_answer_correctly);
                                } else {
                                    ToastUtils.showShortResource(R.string.paastic_wrong_answer);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });

    }

    /**
     * 将int类型的秒转换成 "已经开课：hh:mm:ss" 格式
     */
    private String getStringTime(int cnt) {
        // Example: 3725 s gives 1 h, 2 min, 5 s, shown as "已经开课：01:02:05". Hours are not capped,
        // so 100 h or more prints three digits.
        int hour = cnt / 3600;
        int min = cnt % 3600 / 60;
        int second = cnt % 60;
        return String.format(Locale.CHINA, "已经开课：%02d:%02d:%02d", hour, min, second);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.paastic_activity_class);
        // Must run before the copies below, because it fills the @Autowired fields from the
        // intent.
        ARouter.getInstance().inject(this);

        mUserID = mTICUserId;
        mUserSig = mTICUserSig;
        mRoomId = mTICRoomId;

        checkCameraAndMicPermission();
        translateAnimation();
        alphaAnimation();
        // Views must be bound before login returns, since the success callback writes to mTitle.
        initView();

        // The board controller exists only after login, so TRTC setup, joining and listener
        // registration all happen here. On failure its message shows and nothing further is set
        // up.
        mTicManager.login(mUserID, mUserSig, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                mBoard = mTicManager.getBoardController();
                initTrtc();
                joinClass();
                mTicManager.addIMMessageListener(TICClassMainLandscapeActivity.this);
                mTicManager.addEventListener(TICClassMainLandscapeActivity.this);

                mTitle.setText(mTICRoomTitle);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("登录失败:" + mUserID + " err:" + errCode + " msg:" + errMsg);
            }
        });

    }

    /**
     * Ticks every 1000 ms starting immediately. The count advances only on the UI thread, so the
     * text reads 00:00:00, 00:00:01, and so on.
     */
    private void initTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            int cnt = 0;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTime.setText(getStringTime(cnt++));
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Before API 23, permissions are granted at install time, so there is nothing to ask. Only
     * missing permissions are requested, under request code 1.
     */
    public void checkCameraAndMicPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        List<String> currentPermissionList = new ArrayList<>();

        if (!checkPermissionAudioRecorder()) {
            currentPermissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!checkPermissionCamera()) {
            currentPermissionList.add(Manifest.permission.CAMERA);
        }
        if (!checkPermissionStorage()) {
            currentPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (currentPermissionList.size() < 1) {
            return;
        }
        // Request code 1 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, currentPermissionList.toArray(new String[0]), 1);
    }

    /**
     * 检查录音权限是否打开
     */
    private boolean checkPermissionAudioRecorder() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查摄像头是否打开
     */
    private boolean checkPermissionCamera() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查文件读写是否打开
     */
    private boolean checkPermissionStorage() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A denial is reported only when the system still allows asking again.
                    // Permanent denials pass silently.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        ToastUtils.showLong(permissions[i] + " 权限未申请");
                    }
                }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs once board history has synced. Drawing is then turned off, and nothing in this class
     * turns it back on.
     */
    private void onTEBHistroyDataSyncCompleted() {
        mHistroyDataSyncCompleted = true;
        mBoard.setDrawEnable(false);
    }

    public void onQuitClsssroomClick(View view) {
        quitClass();
    }

    /**
     * The activity finishes whether quitting succeeds or fails.
     */
    private void quitClass() {
        mTicManager.quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("成功退出教室");
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                finish();
            }
        });
    }

    /**
     * The board fills its container with MATCH_PARENT in both directions.
     */
    public void addBoardView() {
        mBoardContainer = findViewById(R.id.board_view_container);
        View boardRenderView = mBoard.getBoardRenderView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBoardContainer.addView(boardRenderView, params);
    }

    /**
     * Returns early when login never produced a board controller.
     */
    private void removeBoardView() {
        if (mBoard == null) {
            return;
        }

        View boardRenderView = mBoard.getBoardRenderView();
        if (mBoardContainer != null && boardRenderView != null) {
            mBoardContainer.removeView(boardRenderView);
        }
    }

    /**
     * The board callbacks hold the activity only through a weak reference, so the controller
     * cannot keep a destroyed activity alive. Each handler does nothing once the activity is gone.
     */
    public static class MyBoardCallback implements TEduBoardController.TEduBoardCallback {
        public WeakReference<TICClassMainLandscapeActivity> mActivityRef;

        public MyBoardCallback(TICClassMainLandscapeActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        //表示历史数据已经同步完毕。
        @Override
        public void onTEBHistroyDataSyncCompleted() {
            TICClassMainLandscapeActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.onTEBHistroyDataSyncCompleted();
            }
        }

        @Override
        public void onTEBSyncData(String result) {
        }

        @Override
        public void onTEBError(int code, String msg) {
            TXLog.i(TAG, "onTEBError:" + code + "|" + msg);
        }

        @Override
        public void onTEBWarning(int code, String msg) {
            TXLog.i(TAG, "onTEBWarning:" + code + "|" + msg);
        }

        //白板初始化完成后添加白板视图
        @Override
        public void onTEBInit() {
            // The render view exists only after board init, so it is attached here rather than in
            // onCreate.
            TICClassMainLandscapeActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.addBoardView();
            }
        }

        @Override
        public void onTEBAddBoard(List<String> boardIdlist, String extraInfo) {
            TXLog.i(TAG, "onTEBAddBoard:" + extraInfo);
        }

        @Override
        public void onTEBDeleteBoard(List<String> boardIdList, String extraInfo) {
            TXLog.i(TAG, "onTEBDeleteBoard:" + extraInfo + "|" + boardIdList);
        }

        @Override
        public void onTEBGotoBoard(String boardId, String extraInfo) {
            TXLog.i(TAG, "onTEBGotoBoard:" + extraInfo + "|" + boardId);
        }

        @Override
        public void onTEBGotoStep(int step, int totalStep) {
            TXLog.i(TAG, "onTEBGotoStep:" + step + "|" + totalStep);
        }

        @Override
        public void onTEBUndoStatusChanged(boolean canUndo) {
            TICClassMainLandscapeActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanUndo = canUndo;
            }
        }

        @Override
        public void onTEBRedoStatusChanged(boolean canRedo) {
            TICClassMainLandscapeActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.mCanRedo = canRedo;
            }
        }

        @Override
        public void onTEBRectSelected() {
            TXLog.i(TAG, "onTEBRectSelected:");
        }

        @Override
        public void onTEBRefresh() {
            TXLog.i(TAG, "onTEBRefresh:");
        }

        @Override
        public void onTEBAddTranscodeFile(String jsonFiles) {
            TXLog.i(TAG, "onTEBAddTranscodeFile:" + jsonFiles);
        }

        @Override
        public void onTEBAddImageElement(String imgConfig) {
        }

        @Override
        public void onTEBImageStatusChanged(String dataInfo, String id, int status) {
            TXLog.i(TAG, "onTEBImageStatusChanged:" + dataInfo + "|" + id + "|" + status);
        }

        @Override
        public void onTEBAddImagesFile(String imagesFiles) {
            TICClassMainLandscapeActivity activity = mActivityRef.get();
            if (activity != null) {
                // Requests file info for the uploaded images; this is skipped once the activity is
                // gone.
                activity.mBoard.getFileInfo(imagesFiles);
            }
        }

        @Override
        public void onTEBVideoStatusChanged(String id, int type, float curTime, float totalTime) {
        }

        @Override
        public void onTEBBackgroundH5StatusChanged(String url, String id, int status) {
        }

        @Override
        public void onTEBSetBackgroundImage(String image) {
        }

        @Override
        public void onTEBFileUploadStatus(String fileId, int status, int code, String msg) {
            TXLog.i(TAG, "onTEBFileUploadStatus:" + fileId + " status:" + status);
        }

        @Override
        public void onTEBFileUploadProgress(String fileId, int current, int count, int total, float percent) {
            TXLog.i(TAG, "onTEBFileUploadProgress:" + fileId + " percent:" + percent);
        }

        @Override
        public void onTEBFileTranscodeProgress(String fileId, String state, String message, TEduBoardController.TEduBoardTranscodeFileResult fileInfo) {

        }

        @Override
        public void onTEBSwitchFile(String fileName) {
        }

        @Override
        public void onTEBSnapshot(String tag, int result, String downloadUrl) {
        }

        @Override
        public void onTEBDeleteFile(String fileId) {
        }

        @Override
        public void onTEBH5FileStatusChanged(String url, int mode) {
        }
    }

    /**
     * The root view is bound only when TRTC is available; later calls check mTrtcCloud, not the
     * view. Local audio starts off.
     */
    private void initTrtc() {
        mTrtcCloud = mTicManager.getTRTCClound(); //获取SDK

        if (mTrtcCloud != null) {
            mTrtcRootView = findViewById(R.id.trtc_root_view);
            mTrtcRootView.setUserId(mUserID);

            enableAudioCapture(false);  //默认关闭本地音频
        }
    }

    /**
     * The local view is keyed by the bare user id, unlike remote views, which carry a suffix.
     */
    private void startLocalVideo(boolean enable) {
        if (mTrtcCloud != null) {
            final String usrid = mUserID;
            TXCloudVideoView localVideoView = mTrtcRootView.getCloudVideoViewByUseId(usrid);
            localVideoView.setUserId(usrid);
            localVideoView.setVisibility(View.VISIBLE);
            if (enable) {
                mTrtcCloud.startLocalPreview(mEnableFrontCamera, localVideoView);
            } else {
                mTrtcCloud.stopLocalPreview();
            }
        }
    }

    private void enableAudioCapture(boolean enable) {
        if (mTrtcCloud != null) {
            if (enable) {
                mTrtcCloud.startLocalAudio();
            } else {
                mTrtcCloud.stopLocalAudio();
            }
        }
    }

    //发送群组文本消息
    private void sendGroupMessage(String msg) {
        mTicManager.sendGroupTextMessage(msg, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                postToast("[我]: " + msg);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                postToast("sendGroupMessage##onError##" + errMsg);
            }
        });
    }

    //发送群组自定义消息
    private void sendGroupMessage(byte[] msg) {
        mTicManager.sendGroupCustomMessage(msg, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                postToast("[我]: " + new String(msg));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                postToast("sendGroupMessage##onError##" + errMsg);
            }
        });
    }

    //发送c2c自定义消息
    private void sendCustomMessage(final String usrid, final byte[] msg) {
        mTicManager.sendCustomMessage(usrid, msg, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                postToast("[我]对[" + usrid + "]说: " + msg);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                postToast("sendCustomMessage##onError##" + errMsg);
            }
        });
    }

    /**
     * Only posts a toast for each element's type; the content is not read.
     */
    private void handleTimElement(TIMMessage message) {
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem timElem = message.getElement(i);
            switch (timElem.getType()) {
                case Text:
                    postToast("This is Text message.");
                    break;
                case Custom:
                    postToast("This is Custom message.");
                    break;
                case GroupTips:
                    postToast("This is GroupTips message.");
                    break;
                default:
                    postToast("This is other message");
                    break;
            }
        }
    }

    /**
     * In landscape, back only returns to portrait. In portrait the emoji panel takes the press
     * first; only if it does not consume it does the activity handle back and leave the classroom.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        if (mOrientationPortrait) {
            if (!emojiKeyboard.interceptBackPress()) {
                super.onBackPressed();
                quitClass();
            }
        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * super runs first. The answer dialog then closes, the classroom is left without waiting for a
     * result, and capture stops. The board view is detached before the listeners are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
        // Null callback: the activity is already finishing, so no result is needed.
        mTicManager.quitClassroom(false, null);
        unInitTrtc();
        removeBoardView();
        mTicManager.removeIMMessageListener(this);
        mTicManager.removeEventListener(this);
    }

    private void unInitTrtc() {
        if (mTrtcCloud != null) {
            mTrtcCloud.stopLocalPreview();
            enableAudioCapture(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 某些成员进房间
     *
     * @param members 进入的成员
     */
    @Override
    public void onTICMemberJoin(List<String> members) {
        // Adjusts the count set by getMemberList. A getMemberList result that arrives later
        // replaces it outright.
        mGroupMembers += members.size();
        paastic_ac_ll_tv_group_members.setText(getString(R.string.paastic_tv_group_members, mGroupMembers));
    }

    /**
     * 某些成员退出房间
     *
     * @param members 退出的成员
     */
    @Override
    public void onTICMemberQuit(final List<String> members) {
        // Same counter as onTICMemberJoin, reduced by the number of members that left.
        mGroupMembers -= members.size();
        paastic_ac_ll_tv_group_members.setText(getString(R.string.paastic_tv_group_members, mGroupMembers));
        String cameraViewId;
        String subStreamViewId;
        // Camera views are keyed by user id + "0" and sub-stream views by user id + "2". The
        // current user's own entries use the bare id. The streams themselves are the user id's.
        for (String member : members) {
            if (member.equals(mUserID)) {
                cameraViewId = mUserID;
            } else {
                cameraViewId = member + "0";
            }
            mTrtcCloud.stopRemoteView(member);   //结束接收远端视频
            mTrtcRootView.onMemberLeave(cameraViewId);

            if (member.equals(mUserID)) {
                subStreamViewId = mUserID;
            } else {
                subStreamViewId = member + "2";
            }
            mTrtcCloud.stopRemoteSubStreamView(member);
            mTrtcRootView.onMemberLeave(subStreamViewId);

            // The current user appearing in a quit list is treated as being removed by the
            // teacher.
            if (member.equals(mUserID)) {

                CallUtils.showConfirmDialog(getSupportFragmentManager(),
                        "提示",
                        "您被老师踢出了房间！",
                        "确定",
                        "",
                        true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                quitClass();
                            }
                        },
                        null);
                // Members after the current user in this list are not processed once the dialog is
                // shown.
                break;
            }
        }
    }

    /**
     * 群成员是否开启了摄像头
     *
     * @param usrid     成员id
     * @param available 是否开启
     */
    @Override
    public void onTICUserVideoAvailable(String usrid, boolean available) {
        if (available) {
            // The view key is id + "0", matching onTICMemberQuit, while the TRTC calls use the
            // bare id.
            TXCloudVideoView view = mTrtcRootView.onMemberEnter(usrid + "0");
            if (view != null) {
                mTrtcCloud.setRemoteViewFillMode(usrid, 1);
                mTrtcCloud.startRemoteView(usrid, view);
                view.setUserId(usrid + "0");
                // The first camera start shows no toast; every later one does.
                if (enableRenderView)
                    ToastUtils.showShortResource(R.string.paastic_open_video_head);
                enableRenderView = true;
            }
        } else {
            mTrtcCloud.stopRemoteView(usrid);
            mTrtcRootView.onMemberLeave(usrid + "0");
            ToastUtils.showShortResource(R.string.paastic_close_video_head);
        }

    }

    /**
     * 群成员是否开启了麦克风
     *
     * @param usrid     成员id
     * @param available 是否开启
     */
    @Override
    public void onTICUserAudioAvailable(String usrid, boolean available) {
        if (available) {
            // Audio only makes the member's camera view visible. Losing audio changes nothing
            // here.
            TXCloudVideoView view = mTrtcRootView.onMemberEnter(usrid + "0");
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 群成员是否分享了文件/白板
     *
     * @param usrid     成员id
     * @param available 是否开启
     */
    @Override
    public void onTICUserSubStreamAvailable(String usrid, boolean available) {
        if (available) {
            // Sub-stream views use id + "2", matching onTICMemberQuit.
            TXCloudVideoView view = mTrtcRootView.onMemberEnter(usrid + "2");
            if (view != null) {
                view.setUserId(usrid + "2");
                mTrtcCloud.setRemoteViewFillMode(usrid, 1);
                mTrtcCloud.startRemoteSubStreamView(usrid, view);
            }
        } else {
            mTrtcCloud.stopRemoteSubStreamView(usrid);
            mTrtcRootView.onMemberLeave(usrid + "2");
        }
    }


    /**
     * 接收到群聊自定义消息
     *
     * @param sender    消息发送者
     * @param message   消息内容
     * @param timestamp 消息时间
     */
    @Override
    public void onTICRecvGroupCustomMessage(String sender, byte[] message, long timestamp) {
        String customMessage = new String(message);

        try {
            Gson gson = new Gson();

            final CustomEntity customEntity = gson.fromJson(customMessage, CustomEntity.class);

            String customType = customEntity.getType();

            // Switching on a null type throws NullPointerException. Like a JSON parse failure, it
            // lands in the catch below and the payload is shown as chat text.
            switch (customType) {
                case "start_class":
                case "close_class":
                    ToastUtils.showShort(customEntity.getContent());
                    break;
                case "signIn":
                    int timeout = customEntity.getTimeout();
                    signIn(timeout);
                    break;
                case "answer":
                    answerDialog(customEntity.getQuestion_id(), customEntity.getOption_count());
                    break;
                case "question_end":
                    // Only a dialog that is still open is dismissed, and the toast appears only
                    // then. Clearing the field makes a repeated end message do nothing.
                    if (bottomDialog != null) {
                        bottomDialog.dismiss();
                        bottomDialog = null;
                        ToastUtils.showShort(customEntity.getContent());
                    }
                    break;
                case "shut_up":

                    List<String> mutedAccounts = customEntity.getAccount_list();

                    // Only the listed accounts are affected; every other user's input stays as it
                    // is.
                    if (mutedAccounts.contains(mUserID)) {
                        etMessageInput.setEnabled(false);
                        etMessageInput.setHint(R.string.paastic_edit_banned_to_post);
                        ToastUtils.showShortResource(R.string.paastic_txt_banned_to_post);
                    }


                    break;
                case "remove_shut_up":

                    List<String> unmutedAccounts = customEntity.getAccount_list();

                    if (unmutedAccounts.contains(mUserID)) {
                        etMessageInput.setEnabled(true);
                        etMessageInput.setHint(R.string.paas_edit_hint);
                        ToastUtils.showShortResource(R.string.paastic_txt_remove_banned);
                    }
                    break;
                case "evaluation":
                    ToastUtils.showShort(customEntity.getContent());
                    NavigationHelper.getInstance().navigate("/mine/courseevaluation",
                            "mine_ac_tlc_room_id",
                            mTICRoomId);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            // Payloads that are not a recognised command object, or that throw while being
            // handled, are shown as ordinary chat text.
            splitsFaceTextContent(sender, customMessage, timestamp);
        }
    }

    /**
     * 接收到群聊文本消息
     *
     * @param sender  消息发送者
     * @param message 消息的内容
     */
    @Override
    public void onTICRecvGroupTextMessage(final String sender, final String message, long timestamp) {
        splitsFaceTextContent(sender, message, timestamp);
    }

    /**
     * 接收到C2C自定义消息
     *
     * @param sender  消息来源
     * @param message 消息内容
     */
    @Override
    public void onTICRecvCustomMessage(String sender, final byte[] message) {
    }

    /**
     * 接收到C2C文本消息
     *
     * @param sender  消息来源
     * @param message 消息内容
     */
    @Override
    public void onTICRecvTextMessage(String sender, final String message) {
    }

    /**
     * 当前用户被踢下线
     */
    @Override
    public void onTICForceOffline() {
        // Leaves the TRTC room before the classroom. The activity finishes only when quitting
        // succeeds; otherwise it stays open with the error in a toast.
        super.onTICForceOffline();
        if (mTrtcCloud != null) {
            mTrtcCloud.exitRoom();
        }

        mTicManager.quitClassroom(false, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("成功退出教室");
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("成功退出教室" + errCode + "  description " + errMsg);
            }
        });
    }

    /**
     * 收到RTC的解散通知
     */
    @Override
    public void onTICClassroomDestroy() {
    }

    /**
     * 收到音视频连接断开的通知
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {
    }

    @Override
    public void onTICRecvMessage(TIMMessage message) {

    }

    @Override
    public void onTICSendOfflineRecordInfo(int code, String desc) {
    }

    private void initView() {

        includeToolbar = findViewById(R.id.paastic_ac_toolbar);
        mStatusBar = findViewById(R.id.jalrenia_status_bar);
        // Adjust-resize lets the input bar sit above the keyboard. The same settings are reapplied
        // in onConfigurationChanged on return to portrait.
        ImmersionBar.with(this)
                .statusBarView(mStatusBar)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .fullScreen(false)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .init();

        ImageView imgToolbarLeft = findViewById(R.id.jalrenia_toolbar_left_btn);
        TextView imgToolbarTitle = findViewById(R.id.jalrenia_toolbar_title);
        TextView imgToolBtn2 = findViewById(R.id.jalrenia_toolbar_right_btn2);

        img_switchover_trtc_board = findViewById(R.id.img_switchover_trtc_board);

        paastic_ac_ll_title = findViewById(R.id.paastic_ac_ll_title);

        et_message_ll = findViewById(R.id.et_message_ll);
        paastic_ac_im_ctl_content = findViewById(R.id.paastic_ac_im_ctl_content);

        paastic_ac_tv_switch_ppt_video = findViewById(R.id.paastic_ac_tv_switch_ppt_video);

        btn_message_send = findViewById(R.id.btn_message_send);

        imgToolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitClass();
            }
        });

        imgToolbarTitle.setText(R.string.paastic_direct_broadcasting_room);

        imgToolBtn2.setText(R.string.paastic_white_board);

        paastic_ac_tv_switch_ppt_video.setText(R.string.paastic_white_board);

        imgToolBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchThePptOrVideo(imgToolBtn2);
            }
        });

        paastic_ac_tv_switch_ppt_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchThePptOrVideo(imgToolBtn2);
            }
        });

        img_switchover_trtc_board.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View v) {
                // The layout swap for the new orientation happens in onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        // etMessageInput is assigned further down. This listener reads it only on click, after
        // initView has finished.
        btn_message_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message = etMessageInput.getText().toString();

                if (!TextUtils.isEmpty(message)) {

                    sendGroupTextFaceMessage(message);

                    etMessageInput.setText("");

                    // The input loses focus after sending; the click listener below restores focus
                    // and the keyboard.
                    etMessageInput.setFocusable(false);

                    emojiKeyboard.hideEmojiPanel(false);

                    KeyboardUtils.hideKeyboard(etMessageInput);
                }
            }
        });

        etMessageInput = findViewById(R.id.et_message_input);

        etMessageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String message = etMessageInput.getText().toString();

                if (!TextUtils.isEmpty(message)) {

                    sendGroupTextFaceMessage(message);

                    etMessageInput.setText("");

                    etMessageInput.setFocusable(false);

                    emojiKeyboard.hideEmojiPanel(false);

                    KeyboardUtils.hideKeyboard(etMessageInput);
                }

                // Returning false lets the default editor-action handling run after sending.
                return false;
            }
        });

        etMessageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMessageInput.setFocusable(true);
                etMessageInput.setFocusableInTouchMode(true);
                etMessageInput.requestFocus();
                etMessageInput.findFocus();

                KeyboardUtils.showKeyboard(v);
            }
        });

        // Returning false from onCreateActionMode stops the selection action mode, so no copy or
        // paste menu opens on the input.
        etMessageInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                return false;

            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                return false;

            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        mBack = findViewById(R.id.trtc_img_back);
        mRose = findViewById(R.id.et_message_img);

        mBack.setOnClickListener(this);

        mTitle = findViewById(R.id.trtc_tv_title);
        mTime = findViewById(R.id.trtc_tv_time);

        paastic_ac_im_rv_message = findViewById(R.id.paastic_ac_im_rv_message);

        messageInfoList = new ArrayList<>();
        imMessageAdapter = new IMMessageAdapter(messageInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        paastic_ac_im_rv_message.setLayoutManager(linearLayoutManager);
        paastic_ac_im_rv_message.setAdapter(imMessageAdapter);

        paastic_ac_ll_group_members = findViewById(R.id.paastic_ac_ll_group_members);
        paastic_ac_ll_img_left = findViewById(R.id.paastic_ac_ll_img_left);
        paastic_ac_ll_tv_group_members = findViewById(R.id.paastic_ac_ll_tv_group_members);
        paastic_ac_ll_img_right = findViewById(R.id.paastic_ac_ll_img_right);

        paastic_ac_ll_group_members.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks stay off for the whole chain and come back only in its last
                // onAnimationEnd, so a second tap cannot start a chain while the shared animations
                // run.
                paastic_ac_ll_group_members.setEnabled(false);
                paastic_ac_ll_group_members.setClickable(false);

                // A visible left icon means collapsed: fade it out, fade the right icon in, then
                // slide the member count in. The else branch runs the same chain in reverse.
                if (paastic_ac_ll_img_left.getVisibility() == View.VISIBLE) {

                    paastic_ac_ll_img_left.startAnimation(alphaAniHide);

                    alphaAniHide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            paastic_ac_ll_img_left.setVisibility(View.GONE);

                            paastic_ac_ll_img_right.setVisibility(View.VISIBLE);

                            paastic_ac_ll_img_right.startAnimation(alphaAniShow);

                            // Both directions share these animation objects, so each listener is
                            // cleared after it fires; otherwise it would run again on the next
                            // use.
                            alphaAniHide.setAnimationListener(null);

                            alphaAniShow.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    paastic_ac_ll_tv_group_members.setVisibility(View.VISIBLE);
                                    paastic_ac_ll_tv_group_members.startAnimation(translateAniShow);
                                    alphaAniShow.setAnimationListener(null);

                                    paastic_ac_ll_group_members.setEnabled(true);
                                    paastic_ac_ll_group_members.setClickable(true);

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                } else {

                    paastic_ac_ll_tv_group_members.startAnimation(translateAniHide);
                    translateAniHide.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            paastic_ac_ll_tv_group_members.setVisibility(View.GONE);

                            paastic_ac_ll_img_right.startAnimation(alphaAniHide);
                            translateAniHide.setAnimationListener(null);

                            alphaAniHide.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    paastic_ac_ll_img_right.setVisibility(View.GONE);
                                    paastic_ac_ll_img_left.setVisibility(View.VISIBLE);
                                    paastic_ac_ll_img_left.startAnimation(alphaAniShow);
                                    alphaAniHide.setAnimationListener(null);

                                    paastic_ac_ll_group_members.setEnabled(true);
                                    paastic_ac_ll_group_members.setClickable(true);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });

        paastic_ac_content_ll = findViewById(R.id.paastic_ac_content_ll);

        // 表情
        passtic_ll_rootemoji = findViewById(R.id.passtic_ll_rootemoji);

        //初始化表情面板Fragment
        if (mFaceFragment == null) {
            // Created once and added through the framework fragment manager; the null check keeps
            // a repeat call from adding another.
            mFaceFragment = new PaasTicFaceFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.passtic_view_fm_face_content, mFaceFragment);
            transaction.commit();

            mFaceFragment.setListener(new PaasTicFaceFragment.OnEmojiClickListener() {
                @Override
                public void onEmojiClick(Emoji emoji) {
                    int index = etMessageInput.getSelectionStart();
                    Editable editable = etMessageInput.getText();
                    // The face goes in as its bracketed code at the cursor. The whole field is
                    // then re-rendered so codes show as images.
                    editable.insert(index, emoji.getFilter());
                    FaceManager.handlerEmojiText(etMessageInput, editable.toString(), true);
                }

                @Override
                public void onCustomFaceClick(int customGroupId, Emoji emoji) {

                }

                @Override
                public void onEmojiDelete() {
                    int index = etMessageInput.getSelectionStart();
                    String content = etMessageInput.getText().toString();
                    if (index <= 0) {
                        return;
                    }

                    Editable editable = etMessageInput.getText();
                    // When the character before the cursor closes a bracket, scan back for the
                    // matching '[' so a whole face code goes in one press. Example: "ab[smile]"
                    // with the cursor at 9 finds '[' at 2 and checks "[smile]".
                    if (content.charAt(index - 1) == ']') {
                        int i;
                        for (i = index - 2; i >= 0; i--) {
                            if (content.charAt(i) == '[') {
                                break;
                            }
                        }
                        // i is -1 when no '[' precedes the cursor. In that case, and when the
                        // bracketed text is not a known face, only one character is removed.
                        if (i >= 0) {
                            String str = content.subSequence(i, index).toString();
                            // 如果删除的是表情，则删除整个表情符
                            if (FaceManager.isFaceChar(str)) {
                                editable.delete(i, index);
                                return;
                            }
                        }
                    }

                    editable.delete(index - 1, index);
                }
            });
        }

        // 初始化表情键盘
        emojiKeyboard = new EmojiKeyboard(this, etMessageInput, passtic_ll_rootemoji, mRose, paastic_ac_content_ll);

        // 表情面板状态监听
        emojiKeyboard.setEmoticonPanelVisibilityChangeListener(new EmojiKeyboard.OnEmojiPanelVisibilityChangeListener() {
            @Override
            public void onShowEmojiPanel() {
            }

            @Override
            public void onHideEmojiPanel() {

            }
        });

    }

    private void switchThePptOrVideo(TextView imgToolBtn2) {
        if (mTrtcRootView.getVisibility() == View.VISIBLE) {
            mTrtcRootView.setVisibility(View.GONE);
            imgToolBtn2.setText(R.string.paastic_the_teacher_video);
            paastic_ac_tv_switch_ppt_video.setText(R.string.paastic_the_teacher_video);
        } else {
            mTrtcRootView.setVisibility(View.VISIBLE);
            imgToolBtn2.setText(R.string.paastic_white_board);
            paastic_ac_tv_switch_ppt_video.setText(R.string.paastic_white_board);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The default emoji panel height depends on whether the navigation bar is showing, and is
        // reapplied on every focus change.
        if (BarUtils.isNavBarVisible(TICClassMainLandscapeActivity.this)) {
            emojiKeyboard.setSoftKeyboardHeightDefault(764);
        } else {
            emojiKeyboard.setSoftKeyboardHeightDefault(850);
        }

    }

    /**
     * Joins the classroom for mRoomId with the board enabled, then loads the owner and history.
     * mBoard must already be set by login.
     */
    private void joinClass() {
        // Kept in a field, so the activity holds the callback strongly for as long as it lives.
        mBoardCallback = new MyBoardCallback(this);

        TEduBoardController.TEduBoardInitParam initParam = new TEduBoardController.TEduBoardInitParam();

        initParam.brushColor = new TEduBoardController.TEduBoardColor(0, 0xff, 0, 0xff);
        initParam.smoothLevel = 0f;

        TICClassroomOption option = new TICClassroomOption();

        option.classId = mRoomId;
        option.boardCallback = mBoardCallback;
        option.boardInitPara = initParam;

        mTicManager.joinClassroom(option, new TICManager.TICCallback() {

            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("进入课堂成功");

                // The owner lookup and history load run only after joining succeeds.
                V2TIMManager.getGroupManager().getGroupMemberList(String.valueOf(mRoomId),
                        1,
                        0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                            @Override
                            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                                // The first member returned is stored as the group owner under
                                // "PaasTic_TIC_Group_Owner".
                                String userID = v2TIMGroupMemberInfoResult.getMemberInfoList().get(0).getUserID();

                                AppGlobals.mmkvPrefs.put("PaasTic_TIC_Group_Owner", userID);

                                mTicManager.getGroupTextMessage(1000000, new TICManager.TICCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        try {
                                            List<SenderTimMessage> senderTimMessageInnerList = new ArrayList<>();
                                            List<TIMMessage> timMessageList = (List<TIMMessage>) data;
                                            TIMMessage timMessage;
                                            TIMMessage destMessage;
                                            // Builds a new message holding only the text and face
                                            // elements of each history message. Messages with
                                            // neither kind are skipped.
                                            for (int a = 0; a < timMessageList.size(); a++) {

                                                timMessage = timMessageList.get(a);
                                                destMessage = new TIMMessage();
                                                textFaceFlag = true;
                                                for (int b = 0; b < timMessage.getElementCount(); b++) {
                                                    TIMElem timElem = timMessage.getElement(b);
                                                    if ((timElem.getType() == TIMElemType.Text || timElem.getType() == TIMElemType.Face) && textFaceFlag) {
                                                        textFaceFlag = false;
                                                    }

                                                    if (TIMElemType.Text == timElem.getType()) {
                                                        TIMTextElem timTextElem = new TIMTextElem();
                                                        timTextElem.setText(((TIMTextElem) timElem).getText());

                                                        // If any copy fails, the whole history load stops
                                                        // and nothing is inserted.
                                                        if (destMessage.addElement(timTextElem) != 0) {
                                                            return;
                                                        }
                                                    } else if (TIMElemType.Face == timElem.getType()) {
                                                        TIMFaceElem timFaceElem = new TIMFaceElem();
                                                        timFaceElem.setData(((TIMFaceElem) timElem).getData());
                                                        timFaceElem.setIndex(((TIMFaceElem) timElem).getIndex());

                                                        if (destMessage.addElement(timFaceElem) != 0) {
                                                            return;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                }

                                                if (destMessage.getElementCount() > 0) {
                                                    SenderTimMessage senderTimMessage = new SenderTimMessage(timMessage.getSender(),
                                                            DateUtils.formatTimestamp(timMessage.timestamp(),
                                                                    DEFAULT_TIME_FORMAT),
                                                            destMessage);

                                                    senderTimMessageInnerList.add(senderTimMessage);
                                                }

                                            }

                                            // Inserted from the last collected entry back to the
                                            // first. Each insert scrolls to the bottom.
                                            for (int a = senderTimMessageInnerList.size() - 1; a >= 0; a--) {
                                                SenderTimMessage senderTimMessage = senderTimMessageInnerList.get(a);
                                                insertDataRv(senderTimMessage);
                                            }
                                        } catch (Exception e) {
                                            ToastUtils.showShort("获取历史消息失败");
                                        }
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        ToastUtils.showShort("获取历史消息失败");
                                    }
                                });

                            }

                            @Override
                            public void onError(int i, String s) {
                                ToastUtils.showShort("获取课堂Owner信息失败");
                            }
                        });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

                // errCode 10015 gets its own message saying the room does not exist; every other
                // code gets the generic join failure.
                if (errCode == 10015) {
                    ToastUtils.showShort("课堂不存在:" + mRoomId + " err:" + errCode + " msg:" + errMsg);
                } else {
                    ToastUtils.showShort("进入课堂失败:" + mRoomId + " err:" + errCode + " msg:" + errMsg);
                }
            }
        });

        // This request and the member list below start at once, alongside the join, without
        // waiting for it.
        ServiceFactory.createCached(PassticApi.class)
                .getMemberDetail(mRoomId)
                .compose(RxSchedulers.handleResult())
                .subscribe(new Observer<MemberDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MemberDetail detail) {
                        int imStatus = detail.getIm_status();
                        // im_status 0 allows chat. Any other value disables the input and shows
                        // the banned hint.
                        if (imStatus == 0) {
                            etMessageInput.setEnabled(true);
                            etMessageInput.setHint(R.string.paas_edit_hint);
                        } else {
                            etMessageInput.setEnabled(false);
                            etMessageInput.setHint(R.string.paastic_edit_banned_to_post);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });

        ServiceFactory.createCached(PassticApi.class)
                .getMemberList(mRoomId)
                .compose(RxSchedulers.handleResult())
                .subscribe(new Observer<List<MemberDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MemberDetail> memberDetailList) {
                        // Replaces the counter that join and quit events adjust.
                        mGroupMembers = memberDetailList.size();
                        paastic_ac_ll_tv_group_members.setText(getString(R.string.paastic_tv_group_members, mGroupMembers));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {

        // Same rule as the back press: landscape returns to portrait, portrait leaves the
        // classroom.
        if (v.getId() == R.id.trtc_img_back) {

            if (mOrientationPortrait)
                quitClass();
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

    }

    /**
     * Portrait shows the toolbar, chat list and input; landscape hides them for a full-screen
     * view. mOrientationPortrait is set here and read by the back handling.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        KeyboardUtils.hideSoftInput(this);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mOrientationPortrait = true;

            includeToolbar.setVisibility(View.VISIBLE);
            paastic_ac_ll_title.setVisibility(View.GONE);
            paastic_ac_im_rv_message.setVisibility(View.VISIBLE);
            img_switchover_trtc_board.setVisibility(View.VISIBLE);
            et_message_ll.setVisibility(View.VISIBLE);
            paastic_ac_im_ctl_content.setVisibility(View.VISIBLE);

            // Must match the ImmersionBar setup in initView, so returning to portrait restores the
            // same bars and keyboard mode.
            ImmersionBar.with(this)
                    .statusBarView(mStatusBar)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .fullScreen(false)
                    .statusBarDarkFont(true, 0.2f)
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    .init();

        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mOrientationPortrait = false;

            includeToolbar.setVisibility(View.GONE);
            paastic_ac_ll_title.setVisibility(View.VISIBLE);
            paastic_ac_im_rv_message.setVisibility(View.GONE);
            img_switchover_trtc_board.setVisibility(View.GONE);
            et_message_ll.setVisibility(View.GONE);
            paastic_ac_im_ctl_content.setVisibility(View.GONE);

            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fullScreen(true)
                    .init();

        }
    }

    /**
     * 将消息插入Recycler View
     *
     * @param senderTimMessage 要显示的消息
     */
    private void insertDataRv(SenderTimMessage senderTimMessage) {
        // Appends the message and scrolls to the new last item.
        imMessageAdapter.insertData(senderTimMessage);
        paastic_ac_im_rv_message.smoothScrollToPosition(imMessageAdapter.getItemCount() - 1);
    }

    /**
     * Shows the sign-in dialog with the timeout from the message. Confirming posts the sign-in and
     * toasts the server's reply.
     */
    private void signIn(int timeout) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // "signInDialog" is the tag shared by this lookup and the show call below.
        Fragment prev = fragmentManager.findFragmentByTag("signInDialog");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);

        SignInDialogFragment signInDialogFragment = SignInDialogFragment.Companion.newInstance(timeout);

        signInDialogFragment.show(transaction, "signInDialog");

        signInDialogFragment.setOnSignInListener(new SignInDialogFragment.OnSignInListener() {
            @Override
            public void onSignIn() {
                signInDialogFragment.dismiss();

                ServiceFactory.createCached(PassticApi.class)
                        .userSignInByRoomId(String.valueOf(mRoomId))
                        .compose(RxSchedulers.handleNoWarp())
                        .subscribe(new Observer<NoWarpHttpModel>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(NoWarpHttpModel o) {
                                ToastUtils.showShort(o.getMessage());
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }

                        });

            }
        });

    }

    /**
     * On success the sent message is echoed locally with this user's id and the current time. The
     * SDK result is cast to TIMMessage.
     */
    private void sendGroupTextFaceMessage(String content) {
        mTicManager.sendGroupTextFaceMessage(content, new TICManager.TICCallback() {
            @Override
            public void onSuccess(Object data) {

                TIMMessage message = (TIMMessage) data;

                SenderTimMessage senderTimMessage = new SenderTimMessage(mTICUserId,
                        DateUtils.formatNow(DEFAULT_TIME_FORMAT),
                        message);

                insertDataRv(senderTimMessage);

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtils.showShort("sendGroupMessage##onError## errCode = " + errCode + "\n" + "errMsg = " + errMsg);
            }
        });
    }

    /**
     * Rebuilds a chat line from plain text so faces and text render as separate elements. Example:
     * "hi[smile]ok" becomes "hi\0[smile]\0ok" and splits into "hi", "[smile]", "ok", giving text,
     * face, text. The separator is the NUL character, which typed text does not hold, so an '&'
     * stays in its text.
     */
    private void splitsFaceTextContent(String sender, String content, long timestamp) {

        // 在 [ 前和 ] 后插入分隔符，把表情和文本拆开
        String replacedContent = content.replaceAll("]", "]\u0000");
        // '[' is escaped because replaceAll takes a regex. A lone ']' is already literal, so the
        // line above needs no escape.
        replacedContent = replacedContent.replaceAll("\\[", "\u0000[");

        // A leading '[' yields an empty first piece, which the isEmpty check below skips.
        // String.split drops empty pieces at the end, so a trailing ']' adds nothing.
        String[] split = replacedContent.split("\u0000");

        TIMMessage timMessage = new TIMMessage();

        for (String faceText : split) {
            // Any piece holding ']' is stored as a face element with its raw bracketed bytes.
            // Every other piece becomes text.
            if (faceText.contains("]")) {
                TIMFaceElem faceElem = new TIMFaceElem();
                faceElem.setData(faceText.getBytes());
                faceElem.setIndex(127725);

                // If the SDK refuses an element, the whole message is dropped and nothing is
                // shown.
                if (timMessage.addElement(faceElem) != 0) {
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(faceText)) {
                    TIMTextElem timTextElem = new TIMTextElem();
                    timTextElem.setText(faceText);

                    if (timMessage.addElement(timTextElem) != 0) {
                        return;
                    }
                }
            }
        }

        SenderTimMessage senderTimMessage = new SenderTimMessage(sender,
                DateUtils.formatTimestamp(timestamp,
                        DEFAULT_TIME_FORMAT),
                timMessage);

        insertDataRv(senderTimMessage);
    }
}
