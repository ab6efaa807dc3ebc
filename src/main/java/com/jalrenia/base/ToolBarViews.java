/*
 * Holds the views shared by the base screens and switches between them: findStateViews and
 * setupToolbar look views up by fixed id under a given root, applyOwner lets an ISetupToolBar
 * owner fill in the toolbar, and show makes one content state visible.
 */
package com.jalrenia.base;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrenia.R;

/**
 * The shared toolbar and the loading, empty and error views of ToolBarActivity and
 * ToolBarLifecycleFragment, found by fixed ids. Any of them may be missing from the layout, so
 * every use is null-checked.
 */
final class ToolBarViews {
    TextView title;
    View leftButton;
    View rightButton1;
    View rightButton2;
    View content;
    View loading;
    View loadingEmpty;
    View loadingError;
    /**
     * Read when the error view is clicked, not copied onto it, so replacing the listener takes
     * effect without showing the error again.
     */
    View.OnClickListener retryListener;

    /**
     * All four fields are reassigned on each call, so views missing from the new root become null.
     */
    void findStateViews(View root) {
        content = root.findViewById(R.id.jalrenia_content);//主体内容
        loading = root.findViewById(R.id.jalrenia_loading);//loading
        loadingEmpty = root.findViewById(R.id.jalrenia_loading_empty);//数据为空
        loadingError = root.findViewById(R.id.jalrenia_loading_error);//加载错误
    }

    /**
     * 初始化toolbar: it becomes the activity's action bar.
     */
    void setupToolbar(AppCompatActivity activity, View root) {
        Toolbar toolbar = root.findViewById(R.id.jalrenia_toolbar);
        // Without a toolbar under root, the toolbar fields found earlier are kept as they were.
        if (toolbar == null) return;
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // 不显示返回按钮和App标题
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The title and buttons are looked up under the same root as the toolbar, not inside the
        // toolbar itself.
        title = root.findViewById(R.id.jalrenia_toolbar_title);
        leftButton = root.findViewById(R.id.jalrenia_toolbar_left_btn);
        rightButton1 = root.findViewById(R.id.jalrenia_toolbar_right_btn1);
        rightButton2 = root.findViewById(R.id.jalrenia_toolbar_right_btn2);
    }

    /**
     * The owner sets the title and buttons of the toolbar found by setupToolbar.
     */
    void applyOwner(ISetupToolBar owner) {
        // The title method is always asked, but a button's setup method runs only when that button
        // was found.
        String text = owner.setupToolBarTitle();
        if (title != null && text != null) title.setText(text);
        // Returning false leaves the left button as it was (gone in the shared layout).
        if (leftButton != null && owner.setupToolBarLeftButton(leftButton)) {
            leftButton.setVisibility(View.VISIBLE);
        }
        // Right buttons are hidden explicitly when not wanted, so a button shown by the activity
        // or on an earlier resume stays only where the owner returns true.
        if (rightButton1 != null) {
            rightButton1.setVisibility(owner.setupToolBarRightButton1(rightButton1) ? View.VISIBLE : View.GONE);
        }
        if (rightButton2 != null) {
            rightButton2.setVisibility(owner.setupToolBarRightButton2(rightButton2) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows only the given state view, counting only those that exist. The error view gets the
     * retry click, read at click time so a listener set later still takes effect.
     */
    void show(View shown) {
        // Example: show(loading) with no empty view in the layout makes loading visible and hides
        // content and the error view.
        for (View v : new View[]{content, loading, loadingEmpty, loadingError}) {
            if (v != null) v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
        }
        // show(null) hides every state view; the click listener is set again each time the error
        // view is shown.
        if (shown != null && shown == loadingError) {
            shown.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onClick(v);
            });
        }
    }
}
