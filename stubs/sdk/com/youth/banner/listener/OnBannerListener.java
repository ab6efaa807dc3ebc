/*
 * Stand-in for Youth Banner 1.4's click callback (com.youth.banner.listener.OnBannerListener);
 * the 1.4 line is not served (only 2.x, another API).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
