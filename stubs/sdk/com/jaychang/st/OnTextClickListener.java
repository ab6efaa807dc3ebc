/*
 * Stand-in for the SimpleText library (com.jaychang.st), which no registry serves: the listener of
 * SimpleText.onClick.
 */
package com.jaychang.st;

public interface OnTextClickListener {

    /**
     * @param text  the clicked part of the text
     * @param range where it lies in the whole text
     * @param tag   extra data of the range; always null here
     */
    void onClicked(CharSequence text, Range range, Object tag);
}
