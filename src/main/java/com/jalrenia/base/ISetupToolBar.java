/*
 * Lets a screen decide its toolbar's title and buttons; the getters return the views ToolBarViews
 * found by id, which are null when the layout has no view with that id.
 */
package com.jalrenia.base;

import android.view.View;
import android.widget.TextView;

/**
 * Toolbar set up by the base screens. By default there is no title and no toolbar buttons:
 * a null title keeps the text already shown, and a setup method returns true to show its button.
 */
public interface ISetupToolBar {
    default String setupToolBarTitle() {
        return null;
    }

    /**
     * Each setup method receives its button view, so it can also attach a click listener there.
     */
    default boolean setupToolBarLeftButton(View view) {
        return false;
    }

    default boolean setupToolBarRightButton1(View view) {
        return false;
    }

    default boolean setupToolBarRightButton2(View view) {
        return false;
    }

    View getToolBarLeftButton();

    View getToolBarRightButton1();

    View getToolBarRightButton2();

    TextView getToolBarTitle();
}
