/*
 * The toggle's click handler chooses showEmojiPanel or hideEmojiPanel(true) from the panel's
 * visibility alone, so no separate flag can drift out of step. Showing hides the soft input, sizes
 * the panel to mKeyboardHeight when positive and notifies the listener; hiding can bring the
 * keyboard back on the EditText. An activity passes back presses through interceptBackPress, so an
 * open panel closes before the screen does.
 */
package com.tencent.tic.emojiview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.KeyboardUtils;

/**
 * Switches the chat input between the soft keyboard and the emoji panel: the toggle opens the
 * panel (at the keyboard's height) in place of the keyboard, and closes it again.
 */
public class EmojiKeyboard {

    public interface OnEmojiPanelVisibilityChangeListener {
        void onShowEmojiPanel();

        void onHideEmojiPanel();
    }

    private final Activity mActivity;
    private final EditText mEditText;
    private final LinearLayout mEmojiPanel;
    private final LinearLayout mContentLayout;
    private OnEmojiPanelVisibilityChangeListener mListener;
    /**
     * Stays 0 until setSoftKeyboardHeightDefault is called; while it is 0, the panel keeps its
     * current layout height.
     */
    private int mKeyboardHeight;

    public EmojiKeyboard(Activity activity, EditText editText, LinearLayout emojiPanel, ImageView toggle, LinearLayout contentLayout) {
        mActivity = activity;
        mEditText = editText;
        mEmojiPanel = emojiPanel;
        mContentLayout = contentLayout;
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmojiPanel.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel(true);
                } else {
                    showEmojiPanel();
                }
            }
        });
    }

    public void setEmoticonPanelVisibilityChangeListener(OnEmojiPanelVisibilityChangeListener listener) {
        mListener = listener;
    }

    /** The panel's height while no keyboard height is known. */
    public void setSoftKeyboardHeightDefault(int height) {
        mKeyboardHeight = height;
    }

    private void showEmojiPanel() {
        // Hiding the keyboard first keeps the keyboard and the panel from showing together.
        KeyboardUtils.hideSoftInput(mActivity);
        if (mKeyboardHeight > 0) {
            ViewGroup.LayoutParams params = mEmojiPanel.getLayoutParams();
            params.height = mKeyboardHeight;
            mEmojiPanel.setLayoutParams(params);
        }
        mEmojiPanel.setVisibility(View.VISIBLE);
        // The content layout is asked to lay out again so that it re-measures around the panel.
        mContentLayout.requestLayout();
        if (mListener != null) {
            mListener.onShowEmojiPanel();
        }
    }

    /** Closes the panel; with showSoftInput the keyboard takes its place. */
    public void hideEmojiPanel(boolean showSoftInput) {
        // An already hidden panel returns here, so the listener hears onHideEmojiPanel only after
        // the panel was visible.
        if (mEmojiPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        mEmojiPanel.setVisibility(View.GONE);
        if (showSoftInput) {
            KeyboardUtils.showKeyboard(mEditText);
        }
        if (mListener != null) {
            mListener.onHideEmojiPanel();
        }
    }

    /** A back press closes an open panel and is used up; otherwise it passes on. */
    public boolean interceptBackPress() {
        if (mEmojiPanel.getVisibility() == View.VISIBLE) {
            // Passing false keeps the keyboard from taking the closed panel's place.
            hideEmojiPanel(false);
            return true;
        }
        return false;
    }
}
