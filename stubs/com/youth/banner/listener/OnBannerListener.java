// Replacement for the banner library (com.youth.banner, not served): a tap on a slide.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
