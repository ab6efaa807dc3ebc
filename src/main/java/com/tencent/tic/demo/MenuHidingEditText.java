/*
 * Returning null from startActionMode refuses every action mode, so no copy/paste toolbar appears,
 * and disabling suggestions keeps the replacement popup off. Selection itself stays with the base
 * class.
 */
package com.tencent.tic.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A chat bubble's text: selectable like an EditText, but it never opens the copy/paste menu.
 */
public class MenuHidingEditText extends AppCompatEditText {

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }
}
