/*
 * Stand-in for TUIKit's face manager (com.tencent.qcloud.tim.uikit.component.face.FaceManager),
 * whose face pictures ship in the unserved AAR: a small set of face codes; text is shown with its
 * codes as written (no pictures).
 */
package com.tencent.qcloud.tim.uikit.component.face;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FaceManager {
    private static final String[] CODES = {"[微笑]", "[大笑]", "[鼓掌]", "[点赞]", "[疑问]", "[再见]"};

    public static List<Emoji> getEmojiList() {
        List<Emoji> list = new ArrayList<>();
        for (String code : CODES) {
            list.add(new Emoji(code));
        }
        return list;
    }

    public static boolean isFaceChar(String faceChar) {
        for (String code : CODES) {
            if (code.equals(faceChar)) {
                return true;
            }
        }
        return false;
    }

    /** Shows text in the view; an editable view keeps its cursor at the end. */
    public static void handlerEmojiText(TextView textView, String content, boolean typing) {
        // Sets the text as written, leaving face codes as text, unlike TUIKit, which replaces each
        // code with its face picture.
        textView.setText(content);
        if (typing && textView instanceof android.widget.EditText) {
            ((android.widget.EditText) textView).setSelection(content.length());
        }
    }
}
