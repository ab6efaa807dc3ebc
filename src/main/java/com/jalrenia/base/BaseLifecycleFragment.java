/*
 * Moves a fragment's first data load from creation to its first onResume.
 */
package com.jalrenia.base;

import androidx.fragment.app.Fragment;

/**
 * Base fragment for pagers that resume only the current page: loadData runs once, on the first
 * resume.
 */
public abstract class BaseLifecycleFragment extends Fragment {
    public boolean isFirstLoad = true;

    /**
     * 子类实现的首次加载内容
     */
    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        // isFirstLoad is public, so setting it back to true makes the next resume load again.
        if (isFirstLoad) {
            isFirstLoad = false;
            loadData();
        }
    }
}
