/*
 * Stand-in for TUIKit's emoji (com.tencent.qcloud.tim.uikit.component.face.Emoji): its code, such as
 * "[微笑]", which is what a message carries.
 */
package com.tencent.qcloud.tim.uikit.component.face;

public class Emoji {
    private final String filter;

    public Emoji(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }
}
